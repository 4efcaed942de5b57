/*
 * Reads the XML response with its own pull parser and stores the user's grade in app config; no
 * handler message is sent. Every event is visited until END_DOCUMENT. Each "row" start tag
 * overwrites the stored level, so the last row in the document decides the final value.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GradeRequest extends ApiRequest {

	public GradeRequest(Context context, Handler handler, String address) {
		super(context, handler, address);
	}

	@Override
	protected void parseStream(InputStream stream)
			throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pull = factory.newPullParser();
		pull.setInput(stream, "utf-8");

		int eventType = pull.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String element = pull.getName();
				if ("Resp".equals(element)) { // 根元素
					String code = pull.getAttributeValue(null,
							"code");
					String desc = pull.getAttributeValue(null,
							"desc");
				} else if("row".equals(element)){
					String strGrade = pull.getAttributeValue(null, "grade");
					// Stays 0 when the grade attribute is missing or not an integer:
					// Integer.parseInt throws NumberFormatException for both null and text such as
					// "abc", and the catch below swallows it.
					int iGrade = 0;
					try {
						iGrade = Integer.parseInt(strGrade);
					} catch (NumberFormatException e) {
					}
					// Runs once per "row" element, so with rows grade="2" then grade="5" the
					// stored level ends as 5.
					AppConfig.getInstance(getContext()).setUserLevel(iGrade);
					
				}
				break;

			default:
				break;
			}
			eventType = pull.next();
		}
	}

}
