package com.brinetec.android.plugin.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug-in's own settings: where its server is, the public keys, and the local values that the
 * init request reports.
 */
public class BrinetecConfig {
	
	/**
	 * System property that points the plug-in at another server for runs and tests, given as
	 * scheme, host and port, e.g. "http://localhost:8080". The API path is appended to it.
	 */
	public final static String SERVER_PROPERTY = "brinetec.server";
	
	private static int domainIndex = 0;
	
	/**
	 * The address of the plug-in's interface: the server of SERVER_PROPERTY when it is set, else
	 * the host of HOST_LIST at the domain index, over https.
	 */
	public static String getServerUrl() {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && server.length() > 0) {
			return server + PluginConfig.API_PATH;
		}
		return PluginConfig.HTTPS_SCHEME + PluginConfig.HOST_LIST[domainIndex] + PluginConfig.API_PATH;
	}
	
	/**
	 * Index of the host of HOST_LIST in use, reported to the server as DomainIndex.
	 */
	public static int getDomainIndex() {
		return domainIndex;
	}
	
	/**
	 * A public key or its index from PluginConfig.DEFAULT_KEYS_JSON, or null.
	 */
	public static String getKeyValue(String name) {
		return read(PluginConfig.DEFAULT_KEYS_JSON, name);
	}
	
	/**
	 * A local configuration value from PluginConfig.DEFAULT_CONFIG_JSON, or null when it has none.
	 */
	public static String getValue(String name) {
		return read(PluginConfig.DEFAULT_CONFIG_JSON, name);
	}
	
	/**
	 * Name of the plug-in's shared preferences.
	 */
	public static String getPreferenceName() {
		return PluginConfig.PLUGIN_NAME;
	}
	
	private static String read(String json, String name) {
		try {
			return new JSONObject(json).optString(name, null);
		} catch (JSONException e) {
			return null;
		}
	}
}
