package com.lormevio.yintong.pay.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付（银通）的订单和支付结果都是JSON文本。
 */
public final class YinTongJsonUtils {

    private YinTongJsonUtils() {
    }

    /**
     * @return 解析出的对象；文本为空或不是JSON对象时为空对象，调用方可直接optString
     */
    public static JSONObject parseJson(String json) {
        return parse(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parse(json);
    }

    public static JSONObject parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                // 不是JSON时按没有内容处理
            }
        }
        return new JSONObject();
    }
}
