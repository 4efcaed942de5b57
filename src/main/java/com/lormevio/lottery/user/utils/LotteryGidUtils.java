package com.lormevio.lottery.user.utils;

import android.text.TextUtils;

/**
 * 彩种gid工具类
 */
public class LotteryGidUtils {

    /**
     * 两个gid是否指同一彩种。null与""都表示"全部彩种"，视为相同。
     */
    public static boolean isSameGid(String gid1, String gid2) {
        if (TextUtils.isEmpty(gid1) || TextUtils.isEmpty(gid2)) {
            return TextUtils.isEmpty(gid1) && TextUtils.isEmpty(gid2);
        }
        return gid1.equals(gid2);
    }
}
