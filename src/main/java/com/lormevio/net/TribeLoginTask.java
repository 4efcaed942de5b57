/*
 * Performs a login with a supplied parameter map and parses its own XML reply into a map of tribe
 * and user values. Transport and status errors both send what 105. A failing Resp code or an empty
 * tribe id sends what 104 and stops parsing; otherwise what 103 carries the map.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TribeLoginTask extends ApiRequest {
	public TribeLoginTask(Context context, Handler handler, String requestUrl,
			HashMap<String, String> params) {
		// Uses the constructor that takes a parameter map instead of building an entity here.
		super(context, handler, requestUrl, params);
	}

	@Override
	protected void onError(String errorString, Exception ex) {
		getHandler().sendEmptyMessage(105);
	}

	@Override
	protected void onStatusError(int statusCode) { 
		getHandler().sendEmptyMessage(105);
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException,
			IOException {
		// The base class's parseStream is not called; this method builds its own parser and reads
		// the stream as UTF-8.
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = parserFactory.newPullParser();
		pullParser.setInput(is, "utf-8");
		int eventType = pullParser.getEventType();
		HashMap<String, String> params = new HashMap<String, String>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = pullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("Resp".equals(nodeName)) {
					String respCode = pullParser.getAttributeValue(null, "code");
					// A missing code attribute also counts as failure, since null is not "0".
					if (!"0".equals(respCode)) {
						getHandler().sendEmptyMessage(104);
						return;
					}
				} else if ("tribe".equals(nodeName)) {
					String tribeId = pullParser.getAttributeValue(null,
							"tribeid");
					if (TextUtils.isEmpty(tribeId)) {
						getHandler().sendEmptyMessage(104);
						return;
					}
					String tribeName = pullParser.getAttributeValue(null,
							"tribename");
					params.put("tribeId", tribeId);
					params.put("tribeName", tribeName);
				} else if ("imuser".equals(nodeName)) {
					// uid and pwd are stored under userId and password, and are null if absent.
					String uid = pullParser.getAttributeValue(null, "uid");
					String pwd = pullParser.getAttributeValue(null, "pwd");
					params.put("userId", uid);
					params.put("password", pwd);
				}
				break;
			default:
				break;
			}
			eventType = pullParser.next();
		}
		// obtainMessage binds the Handler as target, which sendToTarget needs; a reply without a
		// tribe element still sends 103 with a partial map.
		Message message = getHandler().obtainMessage();
		message.what = 103;
		message.obj = params;
		message.sendToTarget();
	}
}
