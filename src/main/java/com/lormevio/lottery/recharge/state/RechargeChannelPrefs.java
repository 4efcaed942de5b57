/*
 * Maps recharge channel codes, held as strings, to icon drawables, and keeps the last recharge
 * time and amount as strings in the user preferences supplied by AppConfig. The icon map is filled
 * once in the static block and only read afterwards. The getters return null until the matching
 * save has run.
 */
package com.lormevio.lottery.recharge.state;

import android.content.SharedPreferences;

import com.lormevio.lottery.R;
import com.lormevio.lottery.WeiCai;
import com.lormevio.utils.AppConfig;

import java.util.HashMap;

/**
 * 充值方式工具类
 */
public class RechargeChannelPrefs {

    private static final String KEY_RECHARGE_TIME = "recharge_time";
    private static final String KEY_RECHARGE_MONEY = "recharge_money";

    /**
     * Several codes share one drawable; codes not listed, such as "0", have no entry.
     */
    private static final HashMap<String, Integer> channelIcons = new HashMap<String, Integer>();
    static {
        channelIcons.put("1", R.drawable.charge_bank);
        channelIcons.put("2", R.drawable.charge_yinlian);
        channelIcons.put("3", R.drawable.charge_alipay);
        channelIcons.put("4", R.drawable.charge_weichat);
        channelIcons.put("5", R.drawable.charge_weichat);
        channelIcons.put("6", R.drawable.charge_alipay);
        channelIcons.put("7", R.drawable.charge_alipay);
        channelIcons.put("9", R.drawable.charge_weichat);
        channelIcons.put("8", R.drawable.charge_weichat);
        channelIcons.put("10", R.drawable.charge_yinlian);
        channelIcons.put("11", R.drawable.charge_qqwallet);
        channelIcons.put("12", R.drawable.charge_yinlian);
        channelIcons.put("13", R.drawable.charge_qqwallet);
        channelIcons.put("14", R.drawable.charge_weichat);
    }

    public static boolean hasChannelIcon(String channel) {
        return channelIcons.containsKey(channel);
    }

    /**
     * Returns null for an unknown code, and unboxing that to int throws, so callers should check
     * hasChannelIcon first.
     */
    public static Integer getChannelIcon(String channel) {
        return channelIcons.get(channel);
    }

    public static boolean isAlipayOrWechat(String channel) {
        // Only "3" and "4" count here, even though codes such as "6" or "9" also map to the Alipay
        // or WeChat icons.
        return "3".equals(channel) || "4".equals(channel);
    }

    public static void saveRechargeTime(String time) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getPrefs().edit().putString(KEY_RECHARGE_TIME, time).apply();
    }

    public static String getRechargeTime() {
        return getPrefs().getString(KEY_RECHARGE_TIME, null);
    }

    public static void saveRechargeMoney(String money) {
        getPrefs().edit().putString(KEY_RECHARGE_MONEY, money).apply();
    }

    public static String getRechargeMoney() {
        return getPrefs().getString(KEY_RECHARGE_MONEY, null);
    }

    public static SharedPreferences getPrefs() {
        return AppConfig.getInstance(WeiCai.getInstance()).getUserPrefs();
    }
}
