/*
 * Prepares a POST that ends the session, with tradeId "exitSession" as its only field. Unlike the
 * crash-query and init requests, the parameters are attached to the request inside the
 * constructor, so getRequest is complete as soon as the object exists. The response callbacks do
 * nothing, so the outcome is discarded.
 */
package com.brinetec.android.plugin.request;

import com.brinetec.android.plugin.c.BrinetecConfig;
import com.brinetec.android.plugin.c.PluginState;
import com.brinetec.android.plugin.http.api.RequestProvider;
import com.brinetec.android.plugin.http.api.ResponseCallback;
import com.brinetec.android.plugin.b.b.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出会话
 */
public class ExitSessionRequest implements ResponseCallback, RequestProvider
{
	/** 服务器请求 */
	private HttpRequest request = new HttpRequest();
	
	public ExitSessionRequest()
	{
		request.setUrl(BrinetecConfig.getServerUrl());
		request.setMethod("post");
		request.setConnectTimeout(10);
		// buildParams reads no instance state, so it can run before the timeout setup below.
		request.setParams(buildParams());
		
		JSONObject state = PluginState.getConfig();
		// This follows the same ClientTradeOutTime rule as the other requests: the default is 60,
		// a JSONException keeps it, and a non-numeric value throws.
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
	 * Both bodies are empty, so neither success content nor failure reaches any caller.
	 */
	@Override
	public void onSuccess(String content)
	{
	}
	
	@Override
	public void onFailure(Exception e)
	{
	}

	/**
	 * 构建请求字段
	 */
	private List<NameValuePair> buildParams()
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("tradeId","exitSession"));
		return list;
	}

	@Override
	public HttpRequest getRequest()
	{
		return request;
	}
}
