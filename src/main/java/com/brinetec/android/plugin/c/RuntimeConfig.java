package com.brinetec.android.plugin.c;

import java.io.UnsupportedEncodingException;

import com.brinetec.android.plugin.crypto.PayloadEncoder;

/**
 * Values in force for the running session.
 */
public class RuntimeConfig {
	
	/**
	 * A value of the configuration in force (PluginState.getConfig), or null.
	 */
	public static String getConfigValue(String key) {
		return PluginState.getConfig().optString(key, null);
	}
	
	/**
	 * Encrypts a value for the server with the session key, as PayloadEncoder does the order
	 * info.
	 */
	public static String encodeValue(String value) {
		try {
			return PayloadEncoder.encode(value.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String getServerUrl() {
		return BrinetecConfig.getServerUrl();
	}

	public static String getPrefsName() {
		return BrinetecConfig.getPreferenceName();
	}
}
