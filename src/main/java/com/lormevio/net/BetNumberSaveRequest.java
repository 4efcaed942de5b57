/*
 * Saves a bet number for a game and hall by posting hid, gid and bnum. It signals the handler with
 * 42 when the status is "0", or 45 carrying desc otherwise.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BetNumberSaveRequest extends ApiRequest {
	private String gameId;
	private String hallId;
	private String betNum;
	
	/**
	 * Takes gameId before the hall id, the reverse of the BetNumberCheckRequest constructor.
	 */
	public BetNumberSaveRequest(Context context, Handler handler, String url,String gameId,String halllId,String betNum) {
		super(context, handler,url);
		this.gameId = gameId;
		this.hallId = halllId;
		this.betNum = betNum;
	}
	
	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("hid", hallId));
		params.add(new BasicNameValuePair("gid", gameId));
		params.add(new BasicNameValuePair("bnum", betNum));
		return new UrlEncodedFormEntity(params, "UTF-8");
	}
	
	@Override
	protected void parseBody(XmlPullParser p, String statu,String desc) throws XmlPullParserException, IOException {
		super.parseBody(p, statu,desc);
		if (!TextUtils.isEmpty(statu) && statu.equals("0")) {
			Message msg = Message.obtain();  
            msg.what = 42;
			getHandler().sendMessage(msg);
		} else {
			Message msg = Message.obtain();  
            msg.what = 45;
            // Unlike the check request, the failure text comes from the desc argument, not from
            // the parser.
            msg.obj = desc;
			getHandler().sendMessage(msg);
		}
	}

}
