/*
 * Fetches play-by-play events with GET. Every row element becomes a PBPEvent, the list goes to the
 * handler as what 133, and any failure sends what 134.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.PBPEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PbpEventRequest extends ApiRequest{

	public PbpEventRequest(Context context,Handler handler,String url){
		super(context, handler, url);
		// Strips the token and app id pairs that the super constructor added, so the request
		// carries no credentials.
		setWithAuth(false);
		setMethod("GET");
	}
	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(134);
	}

	@Override
	protected void onError(String errorMsg, Exception e) {
		getHandler().sendEmptyMessage(134);
	}

	@Override
	protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(stream, "UTF-8");
		int eventType = parser.getEventType();
		// The list is sent even when empty, so what 133 with no rows means no events rather than a
		// failure.
		List<PBPEvent> events = new ArrayList<PBPEvent>();
		while(eventType != XmlPullParser.END_DOCUMENT){
			String tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("row".equals(tag)){
					PBPEvent event = new PBPEvent();
					String pn = parser.getAttributeValue(null, "pn");
					event.setPn(pn);
					String time = parser.getAttributeValue(null, "time");
					event.setTime(time);
					String eventType1 = parser.getAttributeValue(null, "eventType");
					event.setEventType(eventType1);
					String teamType = parser.getAttributeValue(null, "teamType");
					event.setTeamType(teamType);
					events.add(event);
				}
				break;
			}
			eventType = parser.next();
		}
		Message message = getHandler().obtainMessage();
		message.what = 133;
		message.obj = events;
		message.sendToTarget();
	}

}
