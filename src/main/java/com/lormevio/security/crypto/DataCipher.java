package com.lormevio.security.crypto;

/**
 * 同StringEncryptor（充值确认页使用的名字）。
 */
public final class DataCipher extends StringEncryptor {

    private DataCipher() {
    }
}
