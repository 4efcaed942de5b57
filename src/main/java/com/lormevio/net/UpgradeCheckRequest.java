package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.CommentResult;
import com.lormevio.data.UpgradeInfo;
import com.lormevio.utils.UrlResolver;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks whether this version may go on or must be upgraded first. Every outcome reaches the
 * handler as what 140 with a CommentResult: code and msg from Resp, type 0 when no "app" row came
 * back, type 1 with the row's UpgradeInfo in data otherwise.
 */
public class UpgradeCheckRequest extends NetworkRunnable {

	public UpgradeCheckRequest(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}

	@Override
	protected void onError(String string, Exception e) {
		Message message = getHandler().obtainMessage(140);
		message.obj = CommentResult.networkError(getContext());
		message.sendToTarget();
	}

	@Override
	protected void onStatusError(int statusCode) {
		Message message = getHandler().obtainMessage(140);
		message.obj = CommentResult.serverError(getContext());
		message.sendToTarget();
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		CommentResult result = new CommentResult();
		result.code = Integer.parseInt(code);
		result.msg = desc;
		result.type = 0;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
				UpgradeInfo info = new UpgradeInfo();
				String aversion = parser.getAttributeValue(null, "aversion");
				if (!TextUtils.isEmpty(aversion)) {
					info.setVersionCode(Integer.parseInt(aversion));
				}
				String url = parser.getAttributeValue(null, "url");
				if (!TextUtils.isEmpty(url)) {
					url = UrlResolver.resolveUrl(url);
				}
				info.setUrl(url);
				info.setType(parser.getAttributeValue(null, "type"));
				info.setContent(parser.getAttributeValue(null, "content"));
				info.setDesc(parser.getAttributeValue(null, "content"));
				info.setForceFlag(parser.getAttributeValue(null, "forceflag"));
				result.type = 1;
				result.data = info;
			}
			eventType = parser.next();
		}
		Message message = getHandler().obtainMessage(140);
		message.obj = result;
		message.sendToTarget();
	}
}
