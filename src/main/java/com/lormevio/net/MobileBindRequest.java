/*
 * Posts a user id and mobile number as a UTF-8 form, then reports to the Handler: what 108 with no
 * payload when the reply code is "0", or what 109 carrying the raw body for any other, empty or
 * null code.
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

public class MobileBindRequest extends ApiRequest {
	private String userId;
	private String mobileNo;

	public MobileBindRequest(Context context, Handler handler, String url, String userId, String mobileNo) {
		super(context, handler, url);
		this.userId = userId;
		this.mobileNo=mobileNo;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> pairs = getParams();
		pairs.add(new BasicNameValuePair("uid", userId));
		pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String errorCode, String body) throws XmlPullParserException, IOException {
		super.parseBody(parser, errorCode, body);

		// Success sends no body, so a Handler needing the reply text only receives it on the
		// failure path.
		if (!TextUtils.isEmpty(errorCode) && "0".equals(errorCode)) {
			getHandler().sendEmptyMessage(108);
		} else {
			Message message = Message.obtain();
			message.obj = body;
			message.what = 109;
			getHandler().sendMessage(message);
		}
	}
}
