package com.lormevio.security.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.lormevio.lottery.WeiCai;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器交换敏感字段（银行卡号、手机号、身份证、姓名、动态下发的域名）时的加解密：
 * AES/ECB/PKCS5Padding，密钥为应用通信秘钥（Utility.getAppSecret）的MD5，密文以Base64传输。
 */
public class StringEncryptor {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    protected StringEncryptor() {
    }

    private static SecretKeySpec getKey() throws GeneralSecurityException {
        String secret = Utility.getAppSecret(WeiCai.getInstance());
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes());
        return new SecretKeySpec(key, "AES");
    }

    /**
     * @return 密文（Base64），text为空时原样返回
     */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("StringEncryptor", e);
            return null;
        }
    }

    /**
     * @return 明文，text为空时原样返回，不是本方式的密文时返回null
     */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "utf-8");
        } catch (Exception e) {
            Logger.error("StringEncryptor", e);
            return null;
        }
    }

    /**
     * 遮掩显示（日志中的身份证号、手机号），同Utility.maskString。
     */
    public static String mask(String text) {
        return Utility.maskString(text);
    }
}
