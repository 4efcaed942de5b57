/*
 * Stand-in for zwxpay's order check (the zwxpay SDK is not served by a registry).
 * Billing is not rebuilt: every order is reported as unpaid ("NOTPAY"), the state the SDK
 * gives for an order that was never paid.
 */
package com.zwxpay.android.h5_library.manager;

import android.content.Context;

public class CheckOderManager {

	public interface QueryPayListener {
		void getPayState(String payState);
	}

	public void a(Context context, String prepayId, QueryPayListener listener) {
		listener.getPayState("NOTPAY");
	}
}
