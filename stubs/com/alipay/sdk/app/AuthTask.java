/*
 * Stand-in for Alipay's sign-in SDK (AuthTask). Sign-in is an outside service that is not rebuilt
 * here: authorisation never succeeds, and every call answers, in the SDK's own result form, with
 * status 4000 and no auth code, which the caller treats as a failed authorisation.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {

	public AuthTask(Activity activity) {
	}

	/** Authorises with the given auth info; here it always fails. */
	public String auth(String authInfo) {
		return "resultStatus={4000};memo={授权失败};result={}";
	}
}
