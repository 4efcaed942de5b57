/*
 * Stand-in for the Base64 helper shipped with Alipay's sample code (no registry serves it):
 * encodes bytes as Base64 text on one line, through Android's own encoder.
 */
package com.alipay.android.utils;

public final class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
