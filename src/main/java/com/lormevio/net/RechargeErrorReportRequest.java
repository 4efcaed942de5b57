package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * The recharge screen's name for ErrorReportRequest.
 */
public class RechargeErrorReportRequest extends ErrorReportRequest {

	public RechargeErrorReportRequest(Context context, Handler handler, String url,
			String orderNo, String retCode, String retMsg) {
		super(context, handler, url, orderNo, retCode, retMsg);
	}
}
