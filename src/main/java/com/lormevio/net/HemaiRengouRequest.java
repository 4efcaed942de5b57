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
 * Subscribes an amount of a joint-purchase project, optionally paid in part with a red packet.
 * Code "0" goes out as what 40 with {code, hid, desc, null}; any other code as what 41 with desc.
 */
public class HemaiRengouRequest extends NetworkRunnable {

	private String hid;

	public HemaiRengouRequest(Context context, Handler handler, String url, String gid,
			String hid, String money, String cupacketId, String cupacketMoney) {
		super(context, handler, url, params(gid, hid, money, cupacketId, cupacketMoney));
		this.hid = hid;
	}

	private static HashMap<String, String> params(String gid, String hid, String money,
			String cupacketId, String cupacketMoney) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		params.put("hid", hid);
		params.put("bnum", money);
		params.put("cupacketid", cupacketId);
		params.put("redpacket_money", cupacketMoney);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		String[] messages = new String[4];
		messages[0] = code;
		messages[1] = hid;
		messages[2] = desc;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				String rowHid = parser.getAttributeValue(null, "hid");
				if (!TextUtils.isEmpty(rowHid)) {
					messages[1] = rowHid;
				}
			}
			eventType = parser.next();
		}
		// DingDanActivity reads a subscription's result as 40 (done) and 41 (failed, with desc).
		Message msg = Message.obtain();
		msg.what = "0".equals(code) ? 40 : 41;
		msg.obj = "0".equals(code) ? messages : desc;
		getHandler().sendMessage(msg);
	}
}
