package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.PBPTopData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Polls one match's data file (GET). Its "row" (teams, scores, status, match time, real start
 * time and the server's time) goes to the handler as a PBPTopData with what 135.
 */
public class SingleMatchScoreTask extends NetworkRunnable {

	public SingleMatchScoreTask(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				PBPTopData data = new PBPTopData();
				data.setHostTeam(parser.getAttributeValue(null, "hn"));
				data.setGuestTeam(parser.getAttributeValue(null, "gn"));
				data.setHostScore(parser.getAttributeValue(null, "hs"));
				data.setGuestScore(parser.getAttributeValue(null, "gs"));
				data.setStatus(parser.getAttributeValue(null, "state"));
				data.setMatchTime(parser.getAttributeValue(null, "mt"));
				data.setRealStartTime(parser.getAttributeValue(null, "rst"));
				data.setNowTime(parser.getAttributeValue(null, "nt"));
				Message msg = Message.obtain();
				msg.what = 135;
				msg.obj = data;
				getHandler().sendMessage(msg);
				return;
			}
			eventType = parser.next();
		}
	}
}
