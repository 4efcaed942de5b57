package com.brinetec.android.plugin.c;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import com.brinetec.android.plugin.d.Base64Codec;

/**
 * Process-wide static state, shared by all threads without locking. clearState resets every field
 * to null.
 */
public class PluginState {
	
	private static byte[] keyBytes;
	private static String orderNo;
	/**
	 * HttpRequest also sets this from the JSESSIONID cookie after any request that finds one.
	 */
	private static String appId;
	private static String tradeNo;
	private static String merchantId;
	private static String channelCode;
	private static JSONObject requestJson;
	private static JSONObject responseJson;
	private static JSONObject config;
	
	public static void clearState() {
		PluginState.appId = null;
		PluginState.requestJson = null;
		PluginState.responseJson = null;
		PluginState.tradeNo = null;
		PluginState.merchantId = null;
		PluginState.orderNo = null;
		PluginState.keyBytes = null;
		PluginState.channelCode = null;
		PluginState.config = null;
	}
	
	/**
	 * The configuration in force: PluginConfig.DEFAULT_CONFIG_JSON until the server's values are
	 * put into the returned object.
	 */
	public static JSONObject getConfig() {
		if (config == null) {
			try {
				config = new JSONObject(PluginConfig.DEFAULT_CONFIG_JSON);
			} catch (JSONException e) {
				config = new JSONObject();
			}
		}
		return config;
	}
	
	/**
	 * The session's 3DES key in Base64. A new random 24-byte key is made when none is held.
	 */
	public static String getDesKey() {
		if (keyBytes == null) {
			byte[] key = new byte[24];
			new SecureRandom().nextBytes(key);
			keyBytes = key;
		}
		return encodeKeyToBase64();
	}
	
	public static String getAppId() {
		return appId;
	}
	
	public static void setAppId(String appId) {
		PluginState.appId = appId;
	}
	
	public static JSONObject getRequestJson() {
		return requestJson;
	}

	public static void setRequestJson(JSONObject requestJson) {
		PluginState.requestJson = requestJson;
	}

	public static JSONObject getResponseJson() {
		return responseJson;
	}
	
	public static void setResponseJson(JSONObject json) {
		PluginState.responseJson = json;
	}
	
	public static String getTradeNo() {
		return tradeNo;
	}
	
	public static void setTradeNo(String tradeNo) {
		PluginState.tradeNo = tradeNo;
	}
	
	public static String getOrderNo() {
		return orderNo;
	}
	
	public static void setOrderNo(String orderNo) {
		PluginState.orderNo = orderNo;
	}
	
	public static String getMerchantId() {
		return merchantId;
	}

	public static void setMerchantId(String merchantId) {
		PluginState.merchantId = merchantId;
	}

	public static byte[] getKeyBytes() {
		return keyBytes;
	}

	public static void setKeyBytes(byte[] keyBytes) {
		PluginState.keyBytes = keyBytes;
	}
	
	/**
	 * A decode failure is printed and leaves keyBytes unchanged.
	 */
	public static void loadKeyFromBase64(String base64) {
		try {
			byte[] key = Base64Codec.decode(base64);
			PluginState.keyBytes = key;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null if encoding throws.
	 */
	public static String encodeKeyToBase64() {
		try {
			String base64 = Base64Codec.encode(keyBytes);
			return base64;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getChannelCode() {
		return channelCode;
	}

	public static void setChannelCode(String channelCode) {
		PluginState.channelCode = channelCode;
	}
}
