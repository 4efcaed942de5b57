/*
 * Turns the pay-end broadcast into one call on the callback given at construction, passing the
 * "upPay.Rsp" string extra. A broadcast with any other action is only logged.
 */
package com.brinetec.android.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 支付结果广播接收器
 */
public class BrinetecReceiver extends BroadcastReceiver
{
	private static final String TAG = "BrinetecReceiver";
	private OnUnionPayResultArrivedCallback callback;
	
	public BrinetecReceiver(OnUnionPayResultArrivedCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getAction();
		if(!BrinetecHelper.BROADCAST_PAY_END.equals(strAction))
		{
			Log.e(TAG, "接收到广播，但与注册的名称不一致["+strAction+"]");
		}
		else
		{
			// If the intent has no extras, getExtras returns null and the next line throws. If
			// only the key is absent, the callback gets null.
			Bundle bundle = intent.getExtras();
			String respPayload = bundle.getString("upPay.Rsp");
			if(callback != null)
			{
				callback.onUnionPayResultArrived(respPayload);
			}
		}
	}
}
