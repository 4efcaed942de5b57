package com.brinetec.android.plugin.crypto;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.brinetec.android.plugin.d.Base64Codec;

/**
 * Encrypts a short value (the session key, a PIN) with one of the server's RSA public keys.
 */
public class KeyEncryptor {
	
	/**
	 * @param data text to encrypt, taken as UTF-8
	 * @param publicKey the Base64 X.509 form of the RSA key, as PluginConfig.DEFAULT_KEYS_JSON
	 *            holds it
	 * @return the RSA (PKCS#1 v1.5) ciphertext in Base64, or null if the key or cipher fails
	 */
	public static String encrypt(String data, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64Codec.decode(publicKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64Codec.encode(cipher.doFinal(data.getBytes("utf-8")));
		} catch (Exception e) {
			Log.e("brinetec", "密钥加密失败", e);
			return null;
		}
	}
}
