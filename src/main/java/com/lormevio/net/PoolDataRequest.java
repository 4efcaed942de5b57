/*
 * Fetches prize pool figures with GET and no request body, keeping only the rows whose gid is 01
 * or 50. Their pools and cycount attributes fill poolValues, which is sent as what 108 once both
 * gids were seen. Otherwise onStatusError(500) turns the result into what 1, and a network error
 * sends what 2.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 彩票的奖金池
 */
public class PoolDataRequest extends ApiRequest {
	/**
	 * The handler receives this array itself, and it is not reset between parses.
	 */
	private String[] poolValues = new String[4]; // 下标0、1为gid 01的pools和cycount，下标2、3为gid 50的pools和cycount

	public PoolDataRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
		this.setMethod("GET");
	}

	@Override
	protected void onError(String errorMsg, Exception e) {
		this.getHandler().sendEmptyMessage(2);
	}

	@Override
	protected void onStatusError(int statusCode) {
		this.getHandler().sendEmptyMessage(1);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// A null entity means the request has no body.
		return null;
	}

	@Override
	protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(stream, "utf-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(name)) {
					String gid = parser.getAttributeValue(null, "gid");
					if ("01".equals(gid)) {
						String pool = parser.getAttributeValue(null, "pools");
						String phase = parser.getAttributeValue(null, "cycount");
						// A missing attribute becomes "--", so only a missing row leaves a slot
						// null.
						if (pool == null) {
							pool = "--";
						}
						if (phase == null) {
							phase = "--";
						}
						poolValues[0] = pool;
						poolValues[1] = phase;
					} else if ("50".equals(gid)) {
						String pool = parser.getAttributeValue(null, "pools");
						String phase = parser.getAttributeValue(null, "cycount");
						if (pool == null) {
							pool = "--";
						}
						if (phase == null) {
							phase = "--";
						}
						poolValues[2] = pool;
						poolValues[3] = phase;
					}
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		
		// For example, a reply with only a gid 01 row leaves indexes 2 and 3 null and ends in what
		// 1.
		if (poolValues[0] != null && poolValues[1] != null && poolValues[2] != null && poolValues[3] != null) {
			Message message = Message.obtain();
			message.what = 108;
			message.obj = poolValues;
			getHandler().sendMessage(message);

		} else {
			this.onStatusError(500);
		}
	}

}
