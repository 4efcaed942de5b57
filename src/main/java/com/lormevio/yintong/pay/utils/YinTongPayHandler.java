/*
 * Stand-in for the LianLian (YinTong) payment SDK, which no package registry serves. A payment
 * service is not rebuilt: this stand-in answers every payment as not paid (ret_code 1006, the
 * code the app treats as "cancelled by the user"), posted to the caller's handler.
 */
package com.lormevio.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起连连支付：支付结果（JSON文本）以Message.obj发给handler。
 */
public class YinTongPayHandler {

    private final Handler handler;
    private final Activity activity;

    public YinTongPayHandler(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * @param payInfo 服务器返回的订单（JSON文本，含no_order）
     * @param isTest  是否连连的测试环境
     */
    public void handle(String payInfo, boolean isTest) {
        pay(payInfo, isTest);
    }

    public void pay(String payInfo, boolean isTest) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "1006");
            result.put("ret_msg", "用户中途取消支付");
            result.put("no_order", YinTongJsonUtils.parse(payInfo).optString("no_order"));
        } catch (JSONException e) {
            // 固定的键值不会出错
        }
        Message msg = handler.obtainMessage();
        msg.obj = result.toString();
        msg.sendToTarget();
    }
}
