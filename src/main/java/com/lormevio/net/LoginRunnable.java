package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.utils.Utility;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Logs in with user name and password. A typed password is sent in the salted, encrypted form
 * that the login screen also stores (needEnc true); the stored form is sent as it is. The result
 * code goes to the handler as what 10001 with the code string ("0" on success); on success the
 * reply's credentials are stored first.
 */
public class LoginRunnable extends NetworkRunnable {

	public LoginRunnable(Context context, Handler handler, String url, String userName,
			String password, String deviceId, boolean needEnc) {
		super(context, handler, url, params(userName, password, deviceId, needEnc));
	}

	private static HashMap<String, String> params(String userName, String password,
			String deviceId, boolean needEnc) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", userName);
		if (needEnc) {
			params.put("pwd", Utility.md5Digest(password.trim() + "PASSWORD_SALT_PLACEHOLDER", false));
		} else {
			params.put("pwd", password);
		}
		params.put("deviceid", deviceId);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if ("0".equals(code)) {
			RegisterUserRunnable.saveLogin(parser, getUserConfig());
		}
		Message msg = Message.obtain();
		msg.what = 10001;
		msg.obj = code;
		getHandler().sendMessage(msg);
	}
}
