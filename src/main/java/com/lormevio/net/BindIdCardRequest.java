package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.utils.Utility;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Binds the real name and ID card number to the account, confirmed with the login password
 * (salted and hashed as BankCardBindRequest sends it). Code "0" posts an empty what 176; other
 * codes post what 1 with desc.
 */
public class BindIdCardRequest extends NetworkRunnable {

	public BindIdCardRequest(Context context, Handler handler, String url, String realName,
			String password, String idCard) {
		super(context, handler, url, params(realName, password, idCard));
	}

	private static HashMap<String, String> params(String realName, String password,
			String idCard) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("flag", "1");
		params.put("realName", realName);
		params.put("idCardNo", idCard);
		params.put("upwd", Utility.md5Digest(password.trim() + "PASSWORD_SALT_PLACEHOLDER", false));
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (!TextUtils.isEmpty(code) && "0".equals(code)) {
			getHandler().sendEmptyMessage(176);
		} else {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = desc;
			getHandler().sendMessage(msg);
		}
	}
}
