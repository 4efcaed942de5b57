/*
 * Fetches FaqirenProject rows without building a form body of its own and hands the result to the
 * caller's Handler. A result code other than "0" sends what=1 with the description. Otherwise the
 * ten attributes of each "row" element are copied into a project, and the full list goes out as a
 * single what=176 message once the document ends.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.FaqirenProject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HemaiListRequest extends ApiRequest {

	public HemaiListRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}
	@Override
	protected void onRequestStart(HttpUriRequest request) {
		request.setHeader("encode", "utf-8");
		request.setHeader("Content-Language", "en-CA");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Connection", "Keep-Alive");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// Only the literal "0" counts as success; any other code skips parsing entirely.
		if (!code.equals("0")) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = desc;
			getHandler().sendMessage(message);
		} else {
			ArrayList<FaqirenProject> aitrow = new ArrayList<FaqirenProject>();
			int eventType = parser.getEventType();
			// Only START_TAG events for "row" are used; other elements, including any "rows"
			// paging element, are passed over, so no page count is reported.
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(tagName)) {
						String gid = parser.getAttributeValue(null, "gid");
						String hid = parser.getAttributeValue(null, "hid");
						String nickid = parser.getAttributeValue(null, "nickid");
						String money = parser.getAttributeValue(null, "money");
						String lnum = parser.getAttributeValue(null, "lnum");
						String pnum = parser.getAttributeValue(null, "pnum");
						String aunum = parser.getAttributeValue(null, "aunum");
						String iorder = parser.getAttributeValue(null, "iorder");
						String jindu = parser.getAttributeValue(null, "jindu");
						String views = parser.getAttributeValue(null, "views");

						// An attribute missing from a row comes back from getAttributeValue as
						// null and is stored as null.
						FaqirenProject project = new FaqirenProject();
						project.setGid(gid);
						project.setHid(hid);
						project.setNickid(nickid);
						project.setMoney(money);
						project.setLnum(lnum);
						project.setPnum(pnum);
						project.setAunum(aunum);
						project.setIorder(iorder);
						project.setJindu(jindu);
						project.setViews(views);
						aitrow.add(project);
					}
					break;
				}
				eventType = parser.next();
			}
			Message message = Message.obtain();
			message.obj = aitrow;
			// The list is sent even when it is empty, so each successful parse produces exactly
			// one what=176 message.
			message.what = 176;
			getHandler().sendMessage(message);
		}

	}
}
