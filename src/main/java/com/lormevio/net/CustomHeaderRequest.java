/*
 * Sends a request that can carry one extra header and reports every outcome through the handler.
 * It sends 119 for status "0", and 118 for any other status, a transport error or a bad HTTP
 * status. On a parsed reply, obj holds the third string argument and arg1 holds the status when it
 * is numeric.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomHeaderRequest extends ApiRequest {

	/**
	 * Set through setHeader before the request runs; null means no extra header.
	 */
	private BasicHeader header;

	public CustomHeaderRequest(Context context, Handler handler,
			String apiName, HashMap<String, String> headers) {
		super(context, handler, apiName, headers);
	}

	public void setHeader(BasicHeader header) {
		this.header = header;
	}

	@Override
	protected void onPrepareRequest(HttpUriRequest request) {
		if (header != null) {
			request.setHeader(header);
		}
	}

	@Override
	protected void onError(String error, Exception e) {
		// Transport and HTTP-status failures send a bare 118, with nothing in obj or arg1.
		getHandler().sendEmptyMessage(118);
	}

	@Override
	protected void onStatusError(int code) {
		getHandler().sendEmptyMessage(118);
	}
	
	@Override
	protected void parseBody(XmlPullParser p, String statu, String encode)
			throws XmlPullParserException, IOException {
		super.parseBody(p, statu,encode);
		Message message = Message.obtain();
		message.obj = encode;
		if (!TextUtils.isEmpty(statu)) {
			try {
				// Trims before parsing, so " 3 " gives arg1 3; a non-numeric status leaves arg1 at
				// 0 from Message.obtain.
				message.arg1 = Integer.parseInt(statu.trim());
			} catch (NumberFormatException e) {
				// leave arg1 unset when the status is not numeric
			}
		}
		// Success compares the untrimmed status, so " 0 " sets arg1 to 0 but still sends 118.
		if (!TextUtils.isEmpty(statu) && "0".equals(statu)) {
			message.what = 119;
		} else {
			message.what = 118;
		}
		getHandler().sendMessage(message);
	}

}
