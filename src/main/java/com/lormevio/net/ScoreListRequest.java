package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.ScoreData;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 比分直播的比赛列表 (footMatch.go / basketMatch.go). The rows name their fields as MatchListRequest's
 * rows do (zid, st, hn, gn, hsc, gsc, mtime, status, follow, hlogo, glogo), plus the number (name),
 * the second-half start (rst), the period (qc), the room (rid), the chat group (sid) and the id the
 * match is followed by (mid). All rows go to the handler as one ArrayList of ScoreData with what
 * 176; the server time (the root's nt) rides in the message data under "nt".
 */
public class ScoreListRequest extends NetworkRunnable {

	public ScoreListRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		String nowTime = parser.getAttributeValue(null, "nt");
		ArrayList<ScoreData> list = new ArrayList<ScoreData>();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				ScoreData data = new ScoreData();
				data.setLotteryMatchId(parser.getAttributeValue(null, "zid"));
				data.setItemNo(parser.getAttributeValue(null, "name"));
				data.setLeague(parser.getAttributeValue(null, "st"));
				data.setHostName(parser.getAttributeValue(null, "hn"));
				data.setGuestName(parser.getAttributeValue(null, "gn"));
				data.setHostScore(parser.getAttributeValue(null, "hsc"));
				data.setGuestScore(parser.getAttributeValue(null, "gsc"));
				data.setMatchTime(parser.getAttributeValue(null, "mtime"));
				data.setHalfStartTime(parser.getAttributeValue(null, "rst"));
				data.setStatus(parser.getAttributeValue(null, "status"));
				data.setFocusFlag(parser.getAttributeValue(null, "follow"));
				data.setHostLogo(parser.getAttributeValue(null, "hlogo"));
				data.setGuestLogo(parser.getAttributeValue(null, "glogo"));
				data.setQihao(parser.getAttributeValue(null, "qc"));
				data.setRid(parser.getAttributeValue(null, "rid"));
				data.setSid(parser.getAttributeValue(null, "sid"));
				data.setMid(parser.getAttributeValue(null, "mid"));
				list.add(data);
			}
			eventType = parser.next();
		}
		Message msg = Message.obtain();
		msg.what = 176;
		msg.obj = list;
		msg.getData().putString("nt", nowTime);
		getHandler().sendMessage(msg);
	}
}
