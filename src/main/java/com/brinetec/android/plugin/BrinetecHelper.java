/*
 * Starts a payment flow and returns its result through a broadcast. The caller first registers a
 * receiver filtered on BROADCAST_PAY_END, then launches BrinetecPluginLoadingActivity with that
 * same action name as an extra, and unregisters the receiver once the result callback has fired.
 * Registration has to come first, because an ordinary broadcast sent while no receiver is
 * registered is not delivered later.
 */
package com.brinetec.android.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 银联支付帮助类
 */
public class BrinetecHelper
{
	private static final String TAG = "BrinetecHelper";
	
	// 广播字符串
	public static final String BROADCAST_PAY_END = "com.brinetec.android.pay_end";
	
	/**
	 * 注册广播接收器，在进行银联支付前调用
	 * @param context 上下文
	 * @param callback 接收到银联支付结果的的回调函数
	 * @return 已注册的PayecoReceiver
	 */
	public static BrinetecReceiver registerBrinetecPayBroadcastReceiver(Context context, OnUnionPayResultArrivedCallback callback)
	{
		BrinetecReceiver receiver = new BrinetecReceiver(callback);
		// The filter matches only the pay-end action with the default category, so the receiver
		// gets no other broadcasts.
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction(BROADCAST_PAY_END); 
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
		// cannot send to it. Older versions use the plain overload, which has no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			context.registerReceiver(receiver, intentFilter);
		}
		return receiver;
	}
	
	/**
	 * 反注册广播接收器，在支付结束后调用
	 * @param context 上下文
	 * @param receiver 广播接收器
	 */
	public static void unRegisterBrinetecPayBroadcastReceiver(Context context, BroadcastReceiver receiver)
	{
		// A null receiver is skipped. Unregistering the same receiver twice still makes Android
		// throw IllegalArgumentException.
		if(receiver != null)
		{
			context.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 进入银联支付页面，处理支付流程
	 * @param context 上下文
	 * @param payload 启动银联支付插件所需要的参数
	 */
	public static void gotoBrinetecPluginLoadingPage(Context context, String payload)
	{
		Intent intent = new Intent(context, BrinetecPluginLoadingActivity.class);
		intent.putExtra("upPay.Req", payload);
		// This passes the same action string that the receiver's filter listens for.
		intent.putExtra("Broadcast", BROADCAST_PAY_END);
		intent.putExtra("Environment", "01");
		context.startActivity(intent);
	}
}
