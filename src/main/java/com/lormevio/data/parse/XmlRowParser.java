/*
 * Parses an XML response stream into a list of result rows with an XmlPullParser, walking every
 * event until the end of the document. A "rows" or "Resp" start tag creates the list and, if it
 * carries a non-empty "did" attribute, posts that value to the caller's handler. Each later "row"
 * tag is turned into one item by parseRow, which copies its attributes. Any parse or I/O failure
 * makes the whole call return null rather than a partial list.
 */
package com.lormevio.data.parse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.LotteryResultItem2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlRowParser {

	public static ArrayList<LotteryResultItem2> parseRows(InputStream is,
			Handler handler) {
		ArrayList<LotteryResultItem2> rows = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			// Only START_TAG events are acted on; text, end tags and other events just advance the
			// parser.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("rows".equals(tagName) || "Resp".equals(tagName)) {
						// A second "rows" or "Resp" tag replaces the list, so rows collected
						// before it are dropped.
						rows = new ArrayList<LotteryResultItem2>();
						// 获取did
						String did = parser.getAttributeValue(null, "did");
						if (!TextUtils.isEmpty(did)) {
							// The did reaches the handler as message 61 with the string in obj, so
							// the handler must be non-null whenever a did is present.
							Message msg = Message.obtain();
							msg.obj = did;
							msg.what = 61;
							handler.sendMessage(msg);
						}
					} else if ("row".equals(tagName))
						parseRow(parser, rows);
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			rows = null;
		}
		return rows;
	}

	/**
	 * Reads attributes from the parser's current "row" start tag and appends one item to the list
	 * created in parseRows; absent attributes come back as null.
	 */
	private static void parseRow(XmlPullParser parser,
			ArrayList<LotteryResultItem2> rows) throws IOException,
			XmlPullParserException {
		LotteryResultItem2 item = new LotteryResultItem2();
		item.setTid(parser.getAttributeValue(null, "tid"));
		item.setMid(parser.getAttributeValue(null, "mid"));
		item.setCid(parser.getAttributeValue(null, "cid"));
		item.setMn(parser.getAttributeValue(null, "mn"));
		item.setSn(parser.getAttributeValue(null, "sn"));
		item.setSs(parser.getAttributeValue(null, "ss"));
		item.setMs(parser.getAttributeValue(null, "ms"));
		item.setHms(parser.getAttributeValue(null, "hms"));
		item.setHss(parser.getAttributeValue(null, "hss"));
		item.setLose(parser.getAttributeValue(null, "lose"));
		item.setMname(parser.getAttributeValue(null, "mname"));
		item.setMt(parser.getAttributeValue(null, "mt"));
		item.setZclose(parser.getAttributeValue(null, "zclose"));
		rows.add(item);
	}
}
