package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The app's form request under the name the user and recharge requests extend: an ApiRequest
 * posted to the given url.
 */
public class BaseNetRequest extends ApiRequest {

	public BaseNetRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		return buildEntity();
	}

	/** The form body under the name a subclass may override; ApiRequest's form by default. */
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		return super.createEntity();
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		parseXml(parser, code, desc);
	}

	/** The reply's body under the name a subclass may override; ApiRequest's parseBody by default. */
	protected void parseXml(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
	}
}
