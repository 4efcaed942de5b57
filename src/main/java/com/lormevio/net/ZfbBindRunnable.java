package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.ZfbResponseData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Opens a new account under the chosen name for the Alipay user of the login (its mobile number
 * comes with the ZfbResponseData). Code "0" stores the name and the reply's credentials and posts
 * what 47; other codes post what 45 with desc.
 */
public class ZfbBindRunnable extends NetworkRunnable {

	private String userName;

	public ZfbBindRunnable(Context context, Handler handler, String url, ZfbResponseData data,
			String userName, String mobile) {
		super(context, handler, url, params(data, userName, mobile));
		this.userName = userName;
	}

	private static HashMap<String, String> params(ZfbResponseData data, String userName,
			String mobile) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickid", userName);
		params.put("mobile", mobile);
		if (data != null) {
			params.put("zfbmobile", data.getAlipayMobileno());
		}
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			RegisterUserRunnable.saveLogin(parser, getUserConfig());
			getUserConfig().setUserName(userName);
			msg.what = 47;
		} else {
			msg.what = 45;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
