/*
 * Posts a target id and a game id as a UTF-8 form, choosing the field name for the target id by
 * the usePid flag, and forwards the reply to the Handler.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts a target id and game id. The reply's desc is passed on with what 102 when the code is "0",
 * and with what 103 otherwise.
 */
public class GameIdRequest extends ApiRequest {
	
	private String targetId;
	private String gameId;
	private String extra;
	private String requestTag;
	/**
	 * usePid stays false for the three-argument constructor, so only the longer constructor can
	 * send the target id as pid.
	 */
	private boolean usePid=false;

	public GameIdRequest(Context context, Handler handler, String url,
			String targetId,String gameId) {
		super(context, handler, url);
		this.targetId = targetId;
		this.gameId = gameId;
		requestTag=url;
	}
	
	public GameIdRequest(Context context, Handler handler, String url,
			String targetId,String gameId,String extra,boolean usePid) {
		super(context, handler, url);
		this.targetId = targetId;
		this.gameId = gameId;
		this.extra = extra;
		requestTag=url;
		this.usePid=usePid;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> list = getParams();
		// With usePid true the target id goes out as pid, otherwise as bid; the bid pair after
		// this block is added in both cases.
		if(usePid){
			list.add(new BasicNameValuePair("pid", targetId));
		}else{
			list.add(new BasicNameValuePair("bid", targetId));
		}
		list.add(new BasicNameValuePair("bid", targetId));
		list.add(new BasicNameValuePair("gid", gameId));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
				"utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String errorCode, String body)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, errorCode, body);
		Message m = Message.obtain();
		// Only the exact string "0" gives 102; null, empty or any other code gives 103, and the
		// raw body is sent either way.
		m.what = "0".equals(errorCode) ? 102 : 103;
		m.obj = body;
		getHandler().sendMessage(m);
	}

}
