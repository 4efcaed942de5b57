/*
 * Fetches trend data with GET and maps the XML reply onto TrendData entries, using a different
 * attribute vocabulary from the shared TrendData fields. Rows map pid, miss, tail, ball, jo, dx,
 * xt, double, ge, shi and bai. The statistics elements "dis", "avg", "mmv" and "mlv" map only
 * miss, tail, ge, shi and bai. Statistics entries are appended after all rows, and the list is
 * posted with what 176 and the caller's position in arg1.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.TrendData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TrendDataThread extends ApiRequest {

	/**
	 * Passed through unchanged as arg1, so the receiver can tell which view asked for this data.
	 */
	private int pos;
	public TrendDataThread(Context context, Handler handler, String url,int pos) {
		super(context, handler, url);
		setMethod("GET");
		this.pos = pos;
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException,
			IOException {
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "utf-8");
		TrendData data = null;
		int type = parser.getEventType();
		String typeName = null;
		ArrayList<TrendData> results = new ArrayList<TrendData>();
		ArrayList<TrendData> statisTrendData =  new ArrayList<TrendData>();
		while (XmlPullParser.END_DOCUMENT != type) {
			// The name is null for non-tag events; the literal-first equals calls keep those
			// events harmless.
			typeName = parser.getName();
			
			if (type == XmlPullParser.START_TAG) {
				
				if ("row".equals(typeName)) {
					
					data = new TrendData();
					data.setType("row");
					// Unlike the play-type variant, the pid is stored exactly as received, with no
					// trimming.
					data.setPid(parser.getAttributeValue(null, "pid"));
					// Attribute names are mapped onto the shared TrendData fields: miss goes into
					// red, tail into blue, ball into balls, jo into oes and dx into bss.
					data.setRed(parser.getAttributeValue(null, "miss"));
					data.setBlue(parser.getAttributeValue(null, "tail"));
					data.setBalls(parser.getAttributeValue(null, "ball"));
					data.setOes(parser.getAttributeValue(null, "jo"));
					data.setBss(parser.getAttributeValue(null, "dx"));
					data.setPlayType(parser.getAttributeValue(null, "xt"));
					data.setMulPos(parser.getAttributeValue(null, "double"));
					// ge, shi and bai fill one, two and three, and every entry type below reuses
					// that same mapping.
					data.setOne(parser.getAttributeValue(null, "ge"));
					data.setTwo(parser.getAttributeValue(null, "shi"));
					data.setThree(parser.getAttributeValue(null, "bai"));
					
					results.add(data);
					
				} else if ("dis".equals(typeName)) {
					// Statistics entries carry no pid, ball, jo, dx, xt or double; those fields
					// stay null.
					data = new TrendData();
					data.setType("dis");
					data.setRed(parser.getAttributeValue(null, "miss"));
					data.setBlue(parser.getAttributeValue(null, "tail"));
					data.setOne(parser.getAttributeValue(null, "ge"));
					data.setTwo(parser.getAttributeValue(null, "shi"));
					data.setThree(parser.getAttributeValue(null, "bai"));
					
					statisTrendData.add(data);
				}
				else if ("avg".equals(typeName)) {
					data = new TrendData();
					data.setType("avg");
					data.setRed(parser.getAttributeValue(null, "miss"));
					data.setBlue(parser.getAttributeValue(null, "tail"));
					data.setOne(parser.getAttributeValue(null, "ge"));
					data.setTwo(parser.getAttributeValue(null, "shi"));
					data.setThree(parser.getAttributeValue(null, "bai"));
					
					statisTrendData.add(data);
				}
				else if ("mmv".equals(typeName)) {
					data = new TrendData();
					data.setType("mmv");
					data.setRed(parser.getAttributeValue(null, "miss"));
					data.setBlue(parser.getAttributeValue(null, "tail"));
					data.setOne(parser.getAttributeValue(null, "ge"));
					data.setTwo(parser.getAttributeValue(null, "shi"));
					data.setThree(parser.getAttributeValue(null, "bai"));
					
					statisTrendData.add(data);
				}
				else if ("mlv".equals(typeName)) {
					data = new TrendData();
					data.setType("mlv");
					data.setRed(parser.getAttributeValue(null, "miss"));
					data.setBlue(parser.getAttributeValue(null, "tail"));
					data.setOne(parser.getAttributeValue(null, "ge"));
					data.setTwo(parser.getAttributeValue(null, "shi"));
					data.setThree(parser.getAttributeValue(null, "bai"));
					
					statisTrendData.add(data);
				}
			}
			type = parser.next();
		}

		// Rows come first in document order, followed by statistics entries in document order,
		// even if statistics elements came first in the XML.
		results.addAll(statisTrendData);
		Message message = Message.obtain();
		message.obj = results;
		message.what = 176;
		// Set on every message, so arg1 is always the constructor's pos, even when the list is
		// empty.
		message.arg1 = pos;
		getHandler().sendMessage(message);
	}
}
