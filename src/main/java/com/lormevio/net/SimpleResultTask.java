/*
 * Posts the base parameters and forwards the raw response code to the Handler without interpreting
 * it, so the receiver decides what each value means.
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

public class SimpleResultTask extends ApiRequest {

	public SimpleResultTask(Context context, Handler handler, String requstUrl) {
		super(context, handler, requstUrl);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> params = getParams();
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code, String view)
			throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		if (!TextUtils.isEmpty(code)) {
			Message message = Message.obtain();
			message.what = 108;
			// The code must be numeric; for "-3", arg1 becomes -3 and what is 108, with view as
			// obj.
			message.arg1 = Integer.parseInt(code);
			message.obj = view;
			getHandler().sendMessage(message);
		} else {
			// An empty code sends what 2 with view as obj instead.
			Message message = Message.obtain();
			message.what = 2;// 服务器数据错误
			message.obj = view;
			getHandler().sendMessage(message);
		}
	}
}
