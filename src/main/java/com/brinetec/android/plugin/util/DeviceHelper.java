package com.brinetec.android.plugin.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * The device facts the init request reports, and the checks the keyboards and recorder make.
 */
public class DeviceHelper
{
	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

	/**
	 * The device id, or "" when the system withholds it.
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}

	/**
	 * The SIM's subscriber id, or "" when there is none or the system withholds it.
	 */
	public static String getImsi(Context context)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}

	/**
	 * The Wi-Fi MAC address, or "" when it can't be read.
	 */
	@SuppressWarnings("deprecation")
	public static String getMac(Context context)
	{
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * True when an su binary is present.
	 */
	public static boolean isRooted()
	{
		for (String path : SU_PATHS)
		{
			if (new File(path).exists())
				return true;
		}
		return false;
	}

	/**
	 * Height in pixels of the system navigation bar, 0 when the system names none.
	 */
	public static int getNavigationBarHeight(Context context)
	{
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * True when external storage is mounted for writing.
	 */
	public static boolean isStorageAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
