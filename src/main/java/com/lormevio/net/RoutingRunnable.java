package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.data.BankInfo;

/**
 * The order screen's name for ChargeRoutingRequest.
 */
public class RoutingRunnable extends ChargeRoutingRequest {

	public RoutingRunnable(Context context, Handler handler, String url, BankInfo bankInfo,
			int money, String cardNo, String mobile) {
		super(context, handler, url, bankInfo, money, cardNo, mobile);
	}
}
