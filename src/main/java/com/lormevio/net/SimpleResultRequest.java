/*
 * Posts only the parameters from getParams and forwards the raw reply body to the Handler, with
 * what 75 when the reply code is exactly "0" and 76 otherwise, including when the code is null or
 * empty.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleResultRequest extends ApiRequest {

	public SimpleResultRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// No fields are added here, so the form's contents depend entirely on what getParams
		// already holds.
		ArrayList<NameValuePair> list = getParams();
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
				"utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String errorCode, String body)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, errorCode, body);
		Message m = Message.obtain();
		if (!TextUtils.isEmpty(errorCode) && errorCode.equals("0")) {
			m.what = 75;
			m.obj = body;
		} else {
			m.what = 76;
			m.obj = body;
		}
		getHandler().sendMessage(m);
	}

}
