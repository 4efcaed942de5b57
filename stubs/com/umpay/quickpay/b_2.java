/*
 * Stand-in for Umpay quick pay's entry point (the Umpay SDK is not served by a registry):
 * opens the pay screen (UmpayActivity) for a trade, whose outcome comes back to the caller's
 * onActivityResult under requestCode.
 */
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;

public class b_2 {

	public static void a(Activity activity, String tradeNo, String merCustId, String cardType,
			String bankId, UmpPayInfoBean payInfo, int requestCode) {
		Intent intent = new Intent(activity, UmpayActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		activity.startActivityForResult(intent, requestCode);
	}
}
