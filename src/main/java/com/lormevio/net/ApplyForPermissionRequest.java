package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks whether the user may apply to change the withdrawal bank card. The Resp code goes to the
 * handler as arg1 of what 108 (0 may apply, 1 to 4 why not), with desc in obj.
 */
public class ApplyForPermissionRequest extends NetworkRunnable {

	public ApplyForPermissionRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		msg.what = 108;
		msg.arg1 = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
		msg.obj = desc;
		getHandler().sendMessage(msg);
	}
}
