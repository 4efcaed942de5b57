/*
 * Stand-in for zwxpay's H5 pay launcher (the zwxpay SDK is not served by a registry).
 * Billing is not rebuilt: no pay page is opened, so the order stays unpaid, which
 * CheckOderManager reports when the app comes back to the front.
 */
package com.zwxpay.android.h5_library.manager;

import android.app.Activity;

public class a {

	public a(Activity activity) {
	}

	public void a(String payUrl) {
	}
}
