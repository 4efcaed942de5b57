package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Checks whether an account name may be registered. Code "0" posts an empty what 51; other codes
 * post what 52 with desc.
 */
public class NickNameCheckTask extends NetworkRunnable {

	public NickNameCheckTask(Context context, Handler handler, String url, String nickName) {
		super(context, handler, url, params(nickName));
	}

	private static HashMap<String, String> params(String nickName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickid", nickName);
		return params;
	}

	public void startTask() {
		enqueue();
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			msg.what = 51;
		} else {
			msg.what = 52;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
