package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.WXLoginData;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Registers a new account under the chosen name for a WeChat user (its uid) and mobile number.
 * Code "0" stores the name and the reply's credentials and posts what 111; other codes post
 * what 41 with desc.
 */
public class RegisterUserRunnable extends NetworkRunnable {

	private String userName;

	public RegisterUserRunnable(Context context, Handler handler, String url, WXLoginData data,
			String mobile, String userName) {
		super(context, handler, url, params(data, mobile, userName));
		this.userName = userName;
	}

	private static HashMap<String, String> params(WXLoginData data, String mobile,
			String userName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", data.getUid());
		params.put("mobile", mobile);
		params.put("nickid", userName);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			saveLogin(parser, getUserConfig());
			getUserConfig().setUserName(userName);
			msg.what = 111;
		} else {
			msg.what = 41;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}

	/**
	 * Stores the accesstoken and appid that a login reply carries on its "Resp" element (the
	 * parser's current tag when parseBody starts), when both are given.
	 */
	static void saveLogin(XmlPullParser parser, AppConfig config) {
		String token = parser.getAttributeValue(null, "accesstoken");
		String appid = parser.getAttributeValue(null, "appid");
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(appid)) {
			config.saveAtlCredentials(token, appid);
		}
	}
}
