package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pays an order that was saved earlier (gid, hid and an optional red packet). Code "0" posts what
 * 201; any other code posts what 202 with desc.
 */
public class PaySavedOrderRequest extends NetworkRunnable {

	public PaySavedOrderRequest(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			msg.what = 201;
		} else {
			msg.what = 202;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
