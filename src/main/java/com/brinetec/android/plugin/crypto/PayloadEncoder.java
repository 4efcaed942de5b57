package com.brinetec.android.plugin.crypto;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import com.brinetec.android.plugin.c.PluginState;
import com.brinetec.android.plugin.d.Base64Codec;

/**
 * Encrypts data sent to the server with the session's 3DES key, the key that the init request
 * hands over as CommDesKey.
 */
public class PayloadEncoder {
	
	/**
	 * 3DES (ECB, PKCS5 padding) with the session key, in Base64. Returns null if the cipher fails.
	 */
	public static String encode(byte[] data) {
		try {
			PluginState.getDesKey();
			SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(
					new DESedeKeySpec(PluginState.getKeyBytes()));
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64Codec.encode(cipher.doFinal(data));
		} catch (Exception e) {
			Log.e("brinetec", "数据加密失败", e);
			return null;
		}
	}
}
