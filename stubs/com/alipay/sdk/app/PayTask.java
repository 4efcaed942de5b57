/*
 * Stand-in for Alipay's payment SDK (PayTask). Billing is an outside service that is not rebuilt
 * here: no payment is ever made, and every call answers unpaid, in the SDK's own result form,
 * with status 4000 ("订单支付失败"), which the caller treats as a failed order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
