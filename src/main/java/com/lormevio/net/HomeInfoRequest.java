/*
 * Issues a GET request and parses the XML reply into HomeInfo records for the caller's Handler.
 * Unlike the neighbouring requests, it never checks the result code, so the document is walked in
 * every case. A "rows" element sends its "wc" attribute as a what=93 message when it is met. All
 * "row" elements are gathered into one list, which is sent as what=176 at the end.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.HomeInfo;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeInfoRequest extends ApiRequest {

	public HomeInfoRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");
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

		// code and desc are not consulted after the super call, so an error reply is still scanned
		// and an empty list is still sent.
		int eventType = parser.getEventType();
		ArrayList<HomeInfo> homeinfoList = new ArrayList<HomeInfo>();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(tagName)) {
					HomeInfo homeinfo = new HomeInfo();
					String gid = parser.getAttributeValue(null, "gid");
					String day = parser.getAttributeValue(null, "day");
					String pools = parser.getAttributeValue(null, "pools");
					String cycount = parser.getAttributeValue(null, "cycount");
					String jj = parser.getAttributeValue(null, "jj");
					String trycode = parser.getAttributeValue(null, "trycode");
					String wins = parser.getAttributeValue(null, "wins");

					homeinfo.setCycount(cycount);
					homeinfo.setDay(day);
					homeinfo.setPools(pools);
					homeinfo.setGid(gid);
					homeinfo.setJj(jj);
					// An empty or absent trycode leaves whatever value HomeInfo already holds,
					// instead of storing null or "".
					if (!TextUtils.isEmpty(trycode)) {
						homeinfo.setTrycode(trycode);
					}
					homeinfo.setWins(wins);
					Logger.verbose("HomeInfoRunnable", homeinfo.toString());
					homeinfoList.add(homeinfo);
				} else if ("rows".equals(tagName)) {
					String wc = parser.getAttributeValue(null, "wc");

					Message message = Message.obtain();
					message.what = 93;
					// wc is null when the attribute is absent; the message is sent regardless.
					message.obj = wc;
					getHandler().sendMessage(message);
				}
				break;
			}
			eventType = parser.next();
		}

		// Goes out after any what=93 message, because that one is sent in the middle of the parse.
		Message message = Message.obtain();
		message.what = 176;
		message.obj = homeinfoList;
		getHandler().sendMessage(message);

	}
}
