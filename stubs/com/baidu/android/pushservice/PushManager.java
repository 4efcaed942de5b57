/*
 * Stand-in for Baidu push's PushManager (the Baidu push SDK is not served by a registry).
 * Push is a service not rebuilt here: tags go nowhere and no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {

	public static void setTags(Context context, List<String> tags) {
	}

	public static void delTags(Context context, List<String> tags) {
	}

	public static void stopWork(Context context) {
	}
}
