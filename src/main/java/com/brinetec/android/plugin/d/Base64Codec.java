package com.brinetec.android.plugin.d;

import android.util.Base64;

/**
 * Base64 in one line, without line breaks, as the plug-in's fields and cookies carry it.
 */
public class Base64Codec
{
	public static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text)
	{
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
