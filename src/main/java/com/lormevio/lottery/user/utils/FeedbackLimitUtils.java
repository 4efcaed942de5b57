package com.lormevio.lottery.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日提交次数限制：在"Userinfo"中按countKey记当天的提交次数，按timeKey记次数所属的日期，
 * 日期不是今天时次数从0算起。
 */
public class FeedbackLimitUtils {

    private static final String PREFS_NAME = "Userinfo";

    /**
     * 今天的提交次数是否已达到limit
     */
    public static boolean checkSubmitLimit(Context context, String countKey, String timeKey, int limit) {
        return getTodayCount(context, countKey, timeKey) >= limit;
    }

    /**
     * 记录一次成功的提交
     */
    public static void addSubmitCount(Context context, String countKey, String timeKey) {
        int count = getTodayCount(context, countKey, timeKey) + 1;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(countKey, count);
        editor.putString(timeKey, today());
        editor.commit();
    }

    private static int getTodayCount(Context context, String countKey, String timeKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!today().equals(sp.getString(timeKey, ""))) {
            return 0;
        }
        return sp.getInt(countKey, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
