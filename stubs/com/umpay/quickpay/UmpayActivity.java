/*
 * Stand-in for Umpay quick pay's pay screen (the Umpay SDK is not served by a registry).
 * Billing is not rebuilt: the screen takes no payment and at once answers unpaid, the way the
 * SDK reports a failed payment to its caller (result code 88888, umpResultCode "1001" with a
 * message, and the trade number as orderId).
 */
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("umpResultCode", "1001");
		result.putExtra("umpResultMessage", "支付未完成");
		result.putExtra("orderId", getIntent().getStringExtra("tradeNo"));
		setResult(88888, result);
		finish();
	}
}
