package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for an SMS verification code for a mobile number, with the picture code when the screen
 * shows one (mode "1", sent under the picture's session cookie given by addHeader). Code "0"
 * posts what 119 with desc; other codes post what 118 with "code|desc".
 */
public class GetSmsRunnable extends NetworkRunnable {

	private ArrayList<Header> headers = new ArrayList<Header>();

	public GetSmsRunnable(Context context, Handler handler, String url, String mobile,
			String yzm, String mode, String flag) {
		super(context, handler, url, params(mobile, yzm, mode, flag));
	}

	private static HashMap<String, String> params(String mobile, String yzm, String mode,
			String flag) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobileNo", mobile);
		params.put("yzm", yzm);
		params.put("mode", mode);
		params.put("flag", flag);
		return params;
	}

	public void addHeader(Header header) {
		headers.add(header);
	}

	@Override
	protected void onPrepareRequest(HttpUriRequest request) {
		for (Header header : headers) {
			request.addHeader(header);
		}
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			msg.what = 119;
			msg.obj = desc;
		} else {
			msg.what = 118;
			msg.obj = code + "|" + desc;
		}
		getHandler().sendMessage(msg);
	}
}
