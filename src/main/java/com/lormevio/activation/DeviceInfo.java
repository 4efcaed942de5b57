package com.lormevio.activation;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies the device when no IMEI can be read: the Android id of the device.
 */
public class DeviceInfo {

	public static String getDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}
}
