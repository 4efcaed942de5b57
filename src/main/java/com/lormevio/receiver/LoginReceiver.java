package com.lormevio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the login broadcast (sent by the login screens once a user has logged in) on to its
 * callback.
 */
public class LoginReceiver extends BroadcastReceiver {

	/** The action the login screens broadcast after a successful login. */
	public static final String ACTION_LOGIN_SUCCESS = "com.lormevio.lottery.loginsuccess";

	public interface OnLoginCallBack {
		void onLoginSuccess();
	}

	private final OnLoginCallBack mCallBack;

	public LoginReceiver(OnLoginCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_LOGIN_SUCCESS.equals(intent.getAction()) && mCallBack != null) {
			mCallBack.onLoginSuccess();
		}
	}
}
