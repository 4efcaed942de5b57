/*
 * Sends a crash-recovery order query as a POST to the configured server, with tradeId
 * "crashQueryOrder". The request carries the merchant order id and the order info encoded by
 * PayloadEncoder. The constructor fixes only the URL and timeouts. Callers set both fields before
 * buildParams, and the list it returns is not attached to the request in this class.
 */
package com.brinetec.android.plugin.request;

import com.brinetec.android.plugin.c.BrinetecConfig;
import com.brinetec.android.plugin.c.PluginState;
import com.brinetec.android.plugin.crypto.PayloadEncoder;
import com.brinetec.android.plugin.http.api.RequestProvider;
import com.brinetec.android.plugin.b.b.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奔溃补单
 */
public class CrashQueryOrderRequest implements RequestProvider
{
	/** 服务器请求 */
	private HttpRequest request = new HttpRequest();
	
	private String merchOrderId;	// 商户订单号
	private String orderInfo;		// 交易信息
	
	public CrashQueryOrderRequest()
	{
		request.setUrl(BrinetecConfig.getServerUrl());
		request.setMethod("post");
		request.setConnectTimeout(10);
		
		JSONObject state = PluginState.getConfig();
		// The socket timeout defaults to 60 unless PluginState's config has ClientTradeOutTime, so
		// a value of "30" gives 30. A JSONException keeps the default, but a non-numeric string
		// throws NumberFormatException out of the constructor.
		int clientTradeOutTime = 60;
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
	 */
	public List<NameValuePair> buildParams()
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try
		{
			list.add(new BasicNameValuePair("tradeId","crashQueryOrder"));
			list.add(new BasicNameValuePair("MerchOrderId", merchOrderId));
			// orderInfo must be set before this line; a null value throws NullPointerException
			// here. UTF-8 is always available, so the catch below is not expected to run; if it
			// did, the list would hold only the first two pairs.
			String OrderInfo = PayloadEncoder.encode(orderInfo.getBytes("utf-8"));
			list.add(new BasicNameValuePair("OrderInfo", OrderInfo));
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public HttpRequest getRequest()
	{
		return request;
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
