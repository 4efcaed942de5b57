package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.WXLoginData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Logs in with a WeChat authorization code. The reply's "row" carries the WeChat user (uid); once
 * logged in, its "Resp" carries the account name (nickid) and the credentials:
 * code "0" logged in - what 111; code "1" not registered - what -1 with the WXLoginData;
 * code "2" no mobile number bound - what -2 with the WXLoginData; other codes - what 1002 with
 * desc.
 */
public class WXLoginTask extends NetworkRunnable {

	public WXLoginTask(Context context, Handler handler, String url, String code) {
		super(context, handler, url, params(code));
	}

	private static HashMap<String, String> params(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		String nickid = parser.getAttributeValue(null, "nickid");
		if ("0".equals(code)) {
			RegisterUserRunnable.saveLogin(parser, getUserConfig());
		}
		WXLoginData data = new WXLoginData();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				data.setUid(parser.getAttributeValue(null, "uid"));
			}
			eventType = parser.next();
		}
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			getUserConfig().setUserName(nickid);
			msg.what = 111;
		} else if ("1".equals(code)) {
			msg.what = -1;
			msg.obj = data;
		} else if ("2".equals(code)) {
			msg.what = -2;
			msg.obj = data;
		} else {
			msg.what = 1002;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
