package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.MatchStatus2;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Polls the basketball change feed (GET). Each "row" becomes a MatchStatus2 (match id, scores,
 * status code, sport type, match time); the list goes to the handler as what 148.
 */
public class BasketMiniScoreTask extends NetworkRunnable {

	public BasketMiniScoreTask(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		ArrayList<MatchStatus2> list = new ArrayList<MatchStatus2>();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				MatchStatus2 item = new MatchStatus2();
				item.setMatchId(parser.getAttributeValue(null, "id"));
				item.setHostScore(parser.getAttributeValue(null, "hs"));
				item.setGuestScore(parser.getAttributeValue(null, "gs"));
				item.setStatusCode(parser.getAttributeValue(null, "state"));
				item.setSportType(parser.getAttributeValue(null, "stype"));
				item.setMatchTime(parser.getAttributeValue(null, "mt"));
				list.add(item);
			}
			eventType = parser.next();
		}
		Message msg = Message.obtain();
		msg.what = 148;
		msg.obj = list;
		getHandler().sendMessage(msg);
	}
}
