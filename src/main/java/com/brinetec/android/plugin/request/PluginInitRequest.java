/*
 * Builds the plugin's initialisation POST. The fields are the encoded order info and an optional
 * merchant order id, then device and OS details, locally configured key indexes and limits. Next
 * come a CommDesKey made by encrypting PluginState's DES key under the configured CommPKey, any
 * saved ErrorInfo, and the current domain index. The constructor sets only the URL and timeouts.
 * setContext and setOrderInfo must be called before buildParams, whose list is returned rather
 * than attached to the request.
 */
package com.brinetec.android.plugin.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brinetec.android.plugin.c.BrinetecConfig;
import com.brinetec.android.plugin.c.PluginState;
import com.brinetec.android.plugin.crypto.KeyEncryptor;
import com.brinetec.android.plugin.crypto.PayloadEncoder;
import com.brinetec.android.plugin.http.api.RequestProvider;
import com.brinetec.android.plugin.b.b.HttpRequest;
import com.brinetec.android.plugin.util.DeviceHelper;
import com.brinetec.android.plugin.util.ResourceHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化
 */
public class PluginInitRequest implements RequestProvider
{
	/** 服务器请求 */
	private HttpRequest request = new HttpRequest();
	
	/**
	 * This context is used for the device queries and for reading and clearing the saved
	 * ErrorInfo. It stays null until setContext is called.
	 */
	private Context context;
	
	private String merchOrderId;	// 商户订单号
	private String orderInfo;		// 交易信息
	
	public PluginInitRequest()
	{
		Log.d("brinetecLog", "URL:" + BrinetecConfig.getServerUrl());
		request.setUrl(BrinetecConfig.getServerUrl());
		request.setMethod("post");
		request.setConnectTimeout(10);
		
		JSONObject state = PluginState.getConfig();
		int clientTradeOutTime = 60;
		// The socket timeout defaults to 60. A config value such as "45" replaces it, a
		// JSONException keeps 60, and a non-numeric string throws NumberFormatException.
		if(state.has("ClientTradeOutTime"))
		{
			try
			{
				clientTradeOutTime = Integer.parseInt(state.getString("ClientTradeOutTime"));
			}
			catch(JSONException e){}
		}
		request.setSocketTimeout(clientTradeOutTime);
	}
	
	/**
	 * 构建请求字段
	 * 1.构建之前首先需要设置orderInfo，merchOrderId可选
	 * 2.若本地存有ErrorInfo，则一并上送并将其清除
	 */
	public List<NameValuePair> buildParams(boolean doFlag)
	{
		// 交易信息
		String OrderInfo = null;
		try
		{
			// A null orderInfo throws NullPointerException here. If encoding failed, the OrderInfo
			// pair would be sent with a null value.
			OrderInfo = PayloadEncoder.encode(orderInfo.getBytes("utf-8"));
		}
		catch(UnsupportedEncodingException e)
		{
			Log.e("brinetec", "orderInfo加密失败！", e);
		}
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("OrderInfo", OrderInfo));
		// MerchOrderId is optional. When it is unset, the pair is left out entirely instead of
		// being sent empty.
		if(merchOrderId != null)
		{
			list.add(new BasicNameValuePair("MerchOrderId", merchOrderId));
		}
		
		list.add(new BasicNameValuePair("tradeId", "pluginInitDispatcher"));
		list.add(new BasicNameValuePair("TradeCode", "pluginInitDispatcher"));// 接口编号
		list.add(new BasicNameValuePair("MobileOS", "2"));// 移动操作系统Android
		
		list.add(new BasicNameValuePair("OsVer", Build.VERSION.RELEASE));// 操作系统版本
		list.add(new BasicNameValuePair("Factory", Build.MANUFACTURER));// 手机厂商
		list.add(new BasicNameValuePair("Model", Build.MODEL));// 手机型号
		// When doFlag is true, Imei and Imsi are sent as empty strings, so the keys are always
		// present but no identifier is read. When it is false, DeviceHelper reads both through the
		// context.
		if(doFlag)
		{
			// 不发送敏感信息
			list.add(new BasicNameValuePair("Imei", ""));// 设备识别码
			list.add(new BasicNameValuePair("Imsi", ""));// SIM卡号
		}
		else
		{
			list.add(new BasicNameValuePair("Imei", DeviceHelper.getImei(context)));// 设备识别码
			list.add(new BasicNameValuePair("Imsi", DeviceHelper.getImsi(context)));// SIM卡号
		}
		// Mac and IsRoot are added whatever doFlag is, and IsRoot is encoded as "1" or "0".
		list.add(new BasicNameValuePair("Mac", DeviceHelper.getMac(context)));// Mac地址
		list.add(new BasicNameValuePair("IsRoot", DeviceHelper.isRooted() ? "1" : "0"));// 是否Root
		
		list.add(new BasicNameValuePair("Channel", "100"));// 客户端渠道
		list.add(new BasicNameValuePair("AppVer", "2.1.10"));// 客户端版本
		
		// 本地配置参数
		list.add(new BasicNameValuePair("CommPKeyIndex",BrinetecConfig.getKeyValue("CommPKeyIndex")));
		// The key indexes here and above come from getKeyValue. The limits that follow come from
		// getValue and are sent as stored locally.
		list.add(new BasicNameValuePair("PinPKeyIndex", BrinetecConfig.getKeyValue("PinPKeyIndex")));
		list
				.add(new BasicNameValuePair("LbsTime", BrinetecConfig.getValue("LbsTime")));
		list.add(new BasicNameValuePair("PhotoSize", BrinetecConfig.getValue("PhotoSize")));
		list
				.add(new BasicNameValuePair("SoundTime", BrinetecConfig.getValue("SoundTime")));
		list.add(new BasicNameValuePair("IsFetchSms", BrinetecConfig.getValue("IsFetchSms")));
		list.add(new BasicNameValuePair("SmsNumber", BrinetecConfig.getValue("SmsNumber")));
		list.add(new BasicNameValuePair("SmsPattern", BrinetecConfig
				.getValue("SmsPattern")));
		list.add(new BasicNameValuePair("ClientPayOutTime", BrinetecConfig
				.getValue("ClientPayOutTime")));
		list.add(new BasicNameValuePair("ClientTradeOutTime", BrinetecConfig
				.getValue("ClientTradeOutTime")));
		list
				.add(new BasicNameValuePair("DnsSwitchTime", BrinetecConfig.getValue("DnsSwitchTime")));

		// 计算CommDesKey
		String _CommPKey = BrinetecConfig.getKeyValue("CommPKey");
		
		// PluginState's DES key goes out only after KeyEncryptor encrypts it under the locally
		// stored CommPKey, so both must be available before buildParams runs.
		String _CommDesKey = KeyEncryptor.encrypt(PluginState.getDesKey(), _CommPKey);
		list.add(new BasicNameValuePair("CommDesKey", _CommDesKey));
		
		// A saved ErrorInfo is sent once: it is added and then overwritten with null. A later
		// buildParams call therefore omits it, even if this request is never sent.
		String errorInfo = ResourceHelper.getString(context, BrinetecConfig.getPreferenceName(), "ErrorInfo", null);
		if(errorInfo != null)
		{
			list.add(new BasicNameValuePair("ErrorInfo", errorInfo));
			ResourceHelper.putString(context, BrinetecConfig.getPreferenceName(), "ErrorInfo", null);
		}
		
		// The domain index is sent as its decimal string, so index 2 becomes "2".
		list.add(new BasicNameValuePair("DomainIndex", String.valueOf(BrinetecConfig.getDomainIndex())));
		
		return list;
	}

	@Override
	public HttpRequest getRequest()
	{
		return request;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setOrderInfo(String orderInfo)
	{
		this.orderInfo = orderInfo;
	}
	
	public void setMerchOrderId(String merchOrderId)
	{
		this.merchOrderId = merchOrderId;
	}
}
