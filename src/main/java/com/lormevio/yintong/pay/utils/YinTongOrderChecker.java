/*
 * Stand-in for the LianLian (YinTong) payment SDK's order check, which no package registry serves,
 * nor LianLian's public key that it verifies with. No result passes: a signed result is 1 (check
 * failed), one without a signature 0.
 */
package com.lormevio.yintong.pay.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * 连连支付结果的订单校验：结果须带有连连平台的签名（sign_type、sign）并能用连连的公钥验证，
 * 校验通过为2。
 */
public class YinTongOrderChecker {

    public static final int NO_SIGN = 0;
    public static final int SIGN_FAILED = 1;
    public static final int SIGN_PASSED = 2;

    private final JSONObject result;

    public YinTongOrderChecker(String payResult, Context context) {
        this.result = YinTongJsonUtils.parse(payResult);
    }

    public int getStatus() {
        return check();
    }

    public int checkSign() {
        return check();
    }

    public int checkStatus() {
        return check();
    }

    public int check() {
        if (result.optString("sign").length() == 0 || result.optString("sign_type").length() == 0) {
            return NO_SIGN;
        }
        return SIGN_FAILED;
    }
}
