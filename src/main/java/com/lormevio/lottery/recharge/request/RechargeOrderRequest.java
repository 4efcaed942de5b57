package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;

/**
 * The recharge order of the order screen: a RechargeRequest for amount, gateway bank id and pay
 * type (no bank code).
 */
public class RechargeOrderRequest extends RechargeRequest {

	public RechargeOrderRequest(Context context, Handler handler, String url, String amount,
			String bankId, String payType) {
		super(context, handler, url, amount, bankId, payType);
	}
}
