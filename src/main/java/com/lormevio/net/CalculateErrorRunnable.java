package com.lormevio.net;

import android.content.Context;

import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uploads the errors the app recorded, as JSON array text, for the server's error rates: type 1
 * the network errors (NetErrorUtil), any other type the crash errors. The listener hears whether
 * the upload was accepted (code "0"); it hears of a failed request as a failed upload too.
 */
public class CalculateErrorRunnable extends NetworkRunnable {

	public interface OnUploadCompleteListener {
		void onUploadSuccess();

		void onUploadFail();
	}

	private OnUploadCompleteListener listener;

	public CalculateErrorRunnable(Context context, int type, String errorMsgs) {
		super(context, null, type == 1 ? AppConfig.getInstance(context).getNetErrorUrl()
				: AppConfig.getInstance(context).getBreakdownErrorUrl(), params(errorMsgs));
	}

	private static HashMap<String, String> params(String errorMsgs) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("errorMsg", errorMsgs);
		return params;
	}

	public void setOnUploadCompleteListener(OnUploadCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onError(String string, Exception e) {
		if (listener != null) {
			listener.onUploadFail();
		}
	}

	@Override
	protected void onStatusError(int statusCode) {
		if (listener != null) {
			listener.onUploadFail();
		}
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (listener == null) {
			return;
		}
		if ("0".equals(code)) {
			listener.onUploadSuccess();
		} else {
			listener.onUploadFail();
		}
	}
}
