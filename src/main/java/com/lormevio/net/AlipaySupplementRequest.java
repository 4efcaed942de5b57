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
 * Claims an Alipay transfer as a recharge (account, Alipay order number and amount), or opens a
 * transfer order with a reason. The Resp code goes to the handler as arg1 of what 160 (0
 * credited, 100 and 110 cannot be credited now), with desc in obj.
 */
public class AlipaySupplementRequest extends NetworkRunnable {

	public AlipaySupplementRequest(Context context, Handler handler, String url, String account,
			String orderNo, String money) {
		super(context, handler, url, params(account, orderNo, money));
	}

	private static HashMap<String, String> params(String account, String orderNo, String money) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("alipayAccount", account);
		params.put("tradeno", orderNo);
		params.put("money", money);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		msg.what = 160;
		msg.arg1 = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
		msg.obj = desc;
		getHandler().sendMessage(msg);
	}
}
