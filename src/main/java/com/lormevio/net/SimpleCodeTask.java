/*
 * Sends the base parameters and reports only the outcome code through the Handler: what 176 for
 * "0", 3 for "-2", and 2 for any other non-empty code, each built from a pooled Message.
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

public class SimpleCodeTask extends ApiRequest {
	public SimpleCodeTask(Context context, Handler handler, String requestUrl) {
		super(context, handler, requestUrl);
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
		// An empty code skips every branch, so no message is sent and the caller gets no reply.
		if(!TextUtils.isEmpty(code)){
			if ("0".equals(code)) {
				Message msg = Message.obtain();
				// Success carries no obj, while both failure messages attach view as obj for
				// display.
				msg.what = 176;
				getHandler().sendMessage(msg);
			} else if ("-2".equals(code)) {// 退出登录
				Message msg = Message.obtain();
				msg.what = 3; // 退出登录
				msg.obj = view;
				getHandler().sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2; //异常标识
				msg.obj = view;
				getHandler().sendMessage(msg);
			}
		}		
	}
}
