package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Binds or replaces (action) the Alipay account the user transfers from, with its real name
 * and/or nickname. The Resp code goes to the handler as arg1 of what 159, with desc in obj.
 */
public class AlipayBindRequest extends NetworkRunnable {

	public AlipayBindRequest(Context context, Handler handler, String url, String account,
			String alipayId, String realName, String nickName, int action) {
		super(context, handler, url, params(account, alipayId, realName, nickName, action));
	}

	private static HashMap<String, String> params(String account, String alipayId,
			String realName, String nickName, int action) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("alipayAccount", account);
		params.put("alipayId", alipayId);
		params.put("alipayRealname", realName);
		params.put("alipayNickid", nickName);
		params.put("action", String.valueOf(action));
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		msg.what = 159;
		msg.arg1 = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
		msg.obj = desc;
		getHandler().sendMessage(msg);
	}
}
