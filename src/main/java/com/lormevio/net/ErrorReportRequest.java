package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Reports a failed recharge (order number, the pay channel's code and message) to the server's
 * log. Callers pass no handler and read no reply.
 */
public class ErrorReportRequest extends NetworkRunnable {

	public ErrorReportRequest(Context context, Handler handler, String url, String orderNo,
			String retCode, String retMsg) {
		super(context, handler, url, params(orderNo, retCode, retMsg));
	}

	private static HashMap<String, String> params(String orderNo, String retCode,
			String retMsg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("applyid", orderNo);
		params.put("code", retCode);
		params.put("msg", retMsg);
		return params;
	}
}
