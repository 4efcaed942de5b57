/*
 * Sends a user id and password as a UTF-8 form and turns the result into a single empty handler
 * message. The codes are 100 when the Resp code is "0", 101 when it is "-1", 2 for any other code
 * or a transport error, and 1 for a bad HTTP status. The response is read straight from the
 * stream, and only the first Resp element is considered.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginRequest2 extends ApiRequest {

	private String userId;
	private String password;

	public LoginRequest2(Context context, Handler handler, String url, String userId, String password) {
		super(context, handler, url);
		this.userId = userId;
		this.password = password;
	}
	
	@Override
	protected void onError(String server, Exception exception) {
		getHandler().sendEmptyMessage(2);
	}
	
	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(1);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// Only these two fields are sent; inherited parameters from getParams are not added here,
		// unlike in some sibling requests.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		NameValuePair userIdParam = new BasicNameValuePair("uid", userId);
		params.add(userIdParam);

		// The password is sent exactly as passed in, with no trimming or digest.
		NameValuePair pwdParam = new BasicNameValuePair("pwd", password);
		params.add(pwdParam);

		HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
		return entity;
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException, IOException {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "utf-8");
		int eventType = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != eventType) {

			String typeName = parser.getName();

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("Resp".equals(typeName)) {
						String code = parser.getAttributeValue(null, "code");
						// A missing code attribute is null, matches neither "0" nor "-1", and
						// falls through to message 2.
						if ("0".equals(code)) {
							// 成功
							getHandler().sendEmptyMessage(100);
							return;
						} else if ("-1".equals(code)) {
							getHandler().sendEmptyMessage(101);
							return;
						} else {
							getHandler().sendEmptyMessage(2);
							return;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;

			}
			// A response without any Resp element ends the loop without posting anything.
			eventType = parser.next();
		}
	}

}
