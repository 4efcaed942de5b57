package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches a free random account name. Code "0" posts what 1001 with the "row" element's nickid;
 * otherwise what -1001 with desc.
 */
public class NickNameRunnable extends NetworkRunnable {

	public NickNameRunnable(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		String nickid = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				nickid = parser.getAttributeValue(null, "nickid");
			}
			eventType = parser.next();
		}
		Message msg = Message.obtain();
		if ("0".equals(code) && !TextUtils.isEmpty(nickid)) {
			msg.what = 1001;
			msg.obj = nickid;
		} else {
			msg.what = -1001;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
