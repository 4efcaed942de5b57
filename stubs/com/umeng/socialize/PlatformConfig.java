/*
 * Stand-in for Umeng share's PlatformConfig (the Umeng share SDK is not served by a registry).
 * Share is a service not rebuilt here: the app keys are taken and not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
