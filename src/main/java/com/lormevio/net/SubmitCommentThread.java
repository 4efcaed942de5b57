package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.CommentResult;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends a chat message through the server's filter. Every outcome reaches the handler as what 143
 * with a CommentResult: a network or server error, or status 0 with the Resp code in resultCode
 * (0 accepted; 2, 3, 5 ID card and/or mobile number not bound) and desc in message.
 */
public class SubmitCommentThread extends NetworkRunnable {

	public SubmitCommentThread(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}

	@Override
	protected void onError(String string, Exception e) {
		Message msg = getHandler().obtainMessage(143);
		msg.obj = CommentResult.networkError(getContext());
		msg.sendToTarget();
	}

	@Override
	protected void onStatusError(int statusCode) {
		Message msg = getHandler().obtainMessage(143);
		msg.obj = CommentResult.serverError(getContext());
		msg.sendToTarget();
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		CommentResult result = new CommentResult();
		result.status = 0;
		result.resultCode = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
		result.message = desc;
		Message msg = getHandler().obtainMessage(143);
		msg.obj = result;
		msg.sendToTarget();
	}
}
