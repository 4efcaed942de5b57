/*
 * Fetches trend data with a GET request and turns the XML reply into a list of TrendData entries
 * for the caller's Handler. The pull parser walks the whole document once. Each "row" element
 * becomes a row entry, and each "dis", "avg", "mmv" or "mlv" element becomes a statistics entry.
 * All statistics entries are appended after all rows, whatever their order in the document. The
 * optional play type controls two things: whether the first four characters of each row pid are
 * dropped, and what the message's arg1 carries.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.TrendData;
import com.lormevio.lottery.ElevenFiveActivity;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetTrendDataRunnable extends ApiRequest {
	/**
	 * Null when the three-argument constructor is used; in that case pids are kept whole and arg1
	 * is left unset.
	 */
	private ElevenFiveActivity.PlayType playType;
	public GetTrendDataRunnable(Context context, Handler handler, String url,
			ElevenFiveActivity.PlayType type) {
		super(context, handler, url);
		setMethod("GET");
		playType = type;
	}

	public GetTrendDataRunnable(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException,
			IOException {
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// A new parser is created on every call, and the stream is always read as UTF-8 whatever
		// the document declares.
		parser.setInput(is, "utf-8");
		TrendData data = null;
		int type = parser.getEventType();
		String typeName = null;
		ArrayList<TrendData> results = new ArrayList<TrendData>();
		// Statistics entries are collected apart from rows so they can be appended at the end; a
		// "dis" element that appears before the rows still ends up after them.
		ArrayList<TrendData> statisTrendData =  new ArrayList<TrendData>();
		while (XmlPullParser.END_DOCUMENT != type) {
			// For events other than START_TAG and END_TAG the name is null, which is why each
			// comparison puts the literal on the left.
			typeName = parser.getName();
			
			if (type == XmlPullParser.START_TAG) {
				
				if ("row".equals(typeName)) {
					
					data = new TrendData();
					data.setType("row");
					String p = parser.getAttributeValue(null, "pid");
					// The pid is only trimmed when a play type is set and the pid is longer than
					// four characters; "12345678" becomes "5678", while a pid of exactly four
					// characters or an empty one is kept as it is.
					if(playType != null && !TextUtils.isEmpty(p) && p.length() > 4)
						p = p.substring(4);
					data.setPid(p);
					data.setRed(parser.getAttributeValue(null, "red"));
					data.setBlue(parser.getAttributeValue(null, "blue"));
					data.setBalls(parser.getAttributeValue(null, "balls"));
					data.setOes(parser.getAttributeValue(null, "oe"));
					data.setBss(parser.getAttributeValue(null, "bs"));
					data.setOne(parser.getAttributeValue(null, "one"));
					data.setTwo(parser.getAttributeValue(null, "two"));
					data.setThree(parser.getAttributeValue(null, "three"));
					data.setCodes(parser.getAttributeValue(null, "codes"));
					data.setSum(parser.getAttributeValue(null, "sum"));
					data.setSpace(parser.getAttributeValue(null, "space"));
					
					// Only row entries carry num, times and form; the statistics branches below
					// skip oe, bs, codes, sum, space, times and form.
					data.setNum(parser.getAttributeValue(null, "num"));
					data.setTimes(parser.getAttributeValue(null, "times"));
					data.setForm(parser.getAttributeValue(null, "form"));
					
					results.add(data);
				} else if ("dis".equals(typeName)) {
					data = new TrendData();
					data.setType("dis");
					data.setRed(parser.getAttributeValue(null, "red"));
					data.setBlue(parser.getAttributeValue(null, "blue"));
					data.setBalls(parser.getAttributeValue(null, "balls"));
					data.setOne(parser.getAttributeValue(null, "one"));
					data.setTwo(parser.getAttributeValue(null, "two"));
					data.setThree(parser.getAttributeValue(null, "three"));
					data.setNum(parser.getAttributeValue(null, "num"));
					statisTrendData.add(data);
				}
				else if ("avg".equals(typeName)) {
					data = new TrendData();
					data.setType("avg");
					data.setRed(parser.getAttributeValue(null, "red"));
					data.setBlue(parser.getAttributeValue(null, "blue"));
					data.setBalls(parser.getAttributeValue(null, "balls"));
					data.setOne(parser.getAttributeValue(null, "one"));
					data.setTwo(parser.getAttributeValue(null, "two"));
					data.setThree(parser.getAttributeValue(null, "three"));
					data.setNum(parser.getAttributeValue(null, "num"));
					statisTrendData.add(data);
				}
				else if ("mmv".equals(typeName)) {
					data = new TrendData();
					data.setType("mmv");
					data.setRed(parser.getAttributeValue(null, "red"));
					data.setBlue(parser.getAttributeValue(null, "blue"));
					data.setBalls(parser.getAttributeValue(null, "balls"));
					data.setOne(parser.getAttributeValue(null, "one"));
					data.setTwo(parser.getAttributeValue(null, "two"));
					data.setThree(parser.getAttributeValue(null, "three"));
					data.setNum(parser.getAttributeValue(null, "num"));
					statisTrendData.add(data);
				}
				else if ("mlv".equals(typeName)) {
					data = new TrendData();
					data.setType("mlv");
					data.setRed(parser.getAttributeValue(null, "red"));
					data.setBlue(parser.getAttributeValue(null, "blue"));
					data.setBalls(parser.getAttributeValue(null, "balls"));
					data.setOne(parser.getAttributeValue(null, "one"));
					data.setTwo(parser.getAttributeValue(null, "two"));
					data.setThree(parser.getAttributeValue(null, "three"));
					data.setNum(parser.getAttributeValue(null, "num"));
					statisTrendData.add(data);
				}
			}
			type = parser.next();
		}

		// The final order is every row in document order, then every statistics entry in document
		// order.
		results.addAll(statisTrendData);
		Logger.info("GetTrendDataRunnable", "resultsresults = " + results.size());
		// A message from the pool has its fields cleared, so arg1 stays 0 when no play type was
		// given.
		Message message = Message.obtain();
		message.obj = results;
		message.what = 176;
		if(playType != null){
			message.arg1 = playType.getPos();
		}
		// The list is handed to the Handler's thread by reference; it is still sent when it is
		// empty.
		getHandler().sendMessage(message);
	}
}
