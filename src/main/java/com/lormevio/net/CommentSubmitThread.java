package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wccp.hzdlt.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Publishes a comment and/or a result prediction on a match (rid). Code "0" posts what 0x15;
 * another code posts what 0x16 with desc, and a failed request what 0x16 with the friendly error
 * text.
 */
public class CommentSubmitThread extends NetworkRunnable {

	public CommentSubmitThread(Context context, Handler handler, String url, String rid,
			String content, String cmtId, String opType, String option, String userId) {
		super(context, handler, url, params(rid, content, cmtId, opType, option, userId));
	}

	private static HashMap<String, String> params(String rid, String content, String cmtId,
			String opType, String option, String userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rid", rid);
		params.put("content", content);
		params.put("cmtId", cmtId);
		params.put("opType", opType);
		params.put("option", option);
		params.put("uid", userId);
		return params;
	}

	@Override
	protected void onError(String string, Exception e) {
		sendFail(getContext().getString(R.string.friendly_error_toast));
	}

	@Override
	protected void onStatusError(int statusCode) {
		sendFail(getContext().getString(R.string.friendly_error_toast));
	}

	private void sendFail(String error) {
		Message msg = Message.obtain();
		msg.what = 0x16;
		msg.obj = error;
		getHandler().sendMessage(msg);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if ("0".equals(code)) {
			getHandler().sendEmptyMessage(0x15);
		} else {
			sendFail(desc);
		}
	}
}
