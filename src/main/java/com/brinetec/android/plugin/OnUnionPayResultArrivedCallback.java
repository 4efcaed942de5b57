package com.brinetec.android.plugin;

/**
 * 银联支付结果回调函数
 */
public interface OnUnionPayResultArrivedCallback
{
	/**
	 * 银联支付结果
	 * @param respPayload 支付结果，即[upPay.Rsp]参数内容
	 */
	public void onUnionPayResultArrived(String respPayload);
}
