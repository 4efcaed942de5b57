package com.lormevio.permission;

import android.os.Build;

/**
 * Whether the permissions the start screen uses must be asked for at run time (Android 6.0 on).
 */
public class LocationPermissionChecker {

	public static boolean needsRuntimePermission() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
