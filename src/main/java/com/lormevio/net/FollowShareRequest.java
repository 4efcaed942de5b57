package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Follows a shared order (gid, hid, money, muli and an optional red packet). Code "0" posts what
 * 174 with {hid, gid} of the new order from its "row"; any other code posts what 175 with
 * {code, desc}.
 */
public class FollowShareRequest extends NetworkRunnable {

	public FollowShareRequest(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			String[] result = new String[2];
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
					result[0] = parser.getAttributeValue(null, "hid");
					result[1] = parser.getAttributeValue(null, "gid");
				}
				eventType = parser.next();
			}
			msg.what = 174;
			msg.obj = result;
		} else {
			msg.what = 175;
			msg.obj = new String[] { code, desc };
		}
		getHandler().sendMessage(msg);
	}
}
