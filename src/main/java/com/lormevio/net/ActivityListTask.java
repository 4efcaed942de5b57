/*
 * Posts a form request and turns the XML reply into a list of HuodongData, one per row element,
 * delivered to the caller's Handler. createEntity adds a "come" value taken from AppConfig to the
 * base parameters and encodes them as UTF-8 form data. parseBody first lets the base class handle
 * the body, then walks the remaining parser events from wherever the parser stands.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.HuodongData;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityListTask extends ApiRequest{
	
	public ActivityListTask(Context context, Handler handler, String requestUrl) {
		super(context, handler, requestUrl);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> params = getParams();
		// The source key is appended after whatever getParams already holds, so the base
		// parameters come first in the encoded body.
		params.add(new BasicNameValuePair("come", AppConfig.getInstance(getContext()).getSourceKey()));
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code, String view) throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		int eventType = pullParser.getEventType();
		// A new list is built for each parse, so a reply without row elements still yields an
		// empty list.
		ArrayList<HuodongData> list = new ArrayList<HuodongData>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = pullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(nodeName)) {
					HuodongData data = new HuodongData();
					// getAttributeValue returns null for an absent attribute, so any of these
					// fields can end up null.
					data.setId(pullParser.getAttributeValue(null, "id"));
					data.setExpire(pullParser.getAttributeValue(null, "expire"));
					data.setSrc(pullParser.getAttributeValue(null, "src"));
					data.setTheme(pullParser.getAttributeValue(null, "theme"));
					data.setLink(pullParser.getAttributeValue(null, "link"));
					data.setTime(pullParser.getAttributeValue(null, "time"));
					
					list.add(data);
				}
				break;
			}
			eventType = pullParser.next();
		}
		// Sent once after END_DOCUMENT with what 176 and the list as obj, even when the list is
		// empty.
		Message message = Message.obtain();
		message.what =176;
		message.obj = list;
		getHandler().sendMessage(message);
	}
}
