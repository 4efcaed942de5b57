/*
 * Builds a multipart upload to a URL the caller supplies. The constructor creates empty
 * collections for text params, files and in-memory byte parts and hands them to the HttpRequest.
 * The add methods then fill those same collections. Timeouts follow the same ClientTradeOutTime
 * rule as the other requests.
 */
package com.brinetec.android.plugin.request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brinetec.android.plugin.c.PluginState;
import com.brinetec.android.plugin.http.api.RequestProvider;
import com.brinetec.android.plugin.b.b.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * 文件上传
 */
public class UploadRequest implements RequestProvider
{
	/** 服务器请求 */
	private HttpRequest request = new HttpRequest();
	
	private List<NameValuePair> params;
	private Map<String, File> files;
	private Map<String, ContentBody> binaryParts;
	
	/**
	 * 请求地址
	 * @param url 上传地址
	 */
	public UploadRequest(String url)
	{
		request.setUrl(url);
		request.setMethod("upload");
		request.setConnectTimeout(10);
		
		JSONObject state = PluginState.getConfig();
		int clientTradeOutTime = 60;
		// The default is 60. A JSONException keeps it, and a non-numeric value throws from the
		// constructor.
		if(state.has("ClientTradeOutTime"))
		{
			try
			{
				clientTradeOutTime = Integer.parseInt(state.getString("ClientTradeOutTime"));
			}
			catch(JSONException e){}
		}
		request.setSocketTimeout(clientTradeOutTime);

		params = new ArrayList<NameValuePair>();
		files = new HashMap<String, File>();
		binaryParts = new HashMap<String, ContentBody>();
		request.setParams(params);
		request.setFiles(files);
		request.setContentBodies(binaryParts);
	}
	
	public void addFile(String key, File file)
	{
		// Files are keyed by part name in a HashMap, so adding a key twice replaces the earlier
		// file, and insertion order is not kept.
		files.put(key, file);
	}
	
	public void addBinary(String key, String fileName, byte[] data)
	{
		// Byte parts behave the same way: a repeated key replaces the earlier part, and the
		// fileName given here becomes the part's file name.
		binaryParts.put(key, new ByteArrayBody(data, fileName));
	}
	
	public void addParam(String key, String value)
	{
		// Params are a list, so a repeated key is kept once per call, in the order added.
		params.add(new BasicNameValuePair(key, value));
	}

	@Override
	public HttpRequest getRequest()
	{
		return request;
	}
}
