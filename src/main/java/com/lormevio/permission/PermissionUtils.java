package com.lormevio.permission;

import android.os.Build;

/**
 * Whether a dangerous permission must be checked and asked for at run time (Android 6.0 on).
 */
public class PermissionUtils {

	public static boolean needsPermissionCheck() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
