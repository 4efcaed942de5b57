/*
 * Reports whether a lottery type code is one of three supported codes, ignoring case; null yields
 * false.
 */
package com.lormevio.lottery.theme.config;

/**
 * 用于检查彩种类型的检查类
 */

public class LotteryTypeChecker {

    /**
     * 是否支持的彩种类型
     */
    public static boolean isSupportedType(String lotteryType) {
        return "MP".equalsIgnoreCase(lotteryType)
                || "KP".equalsIgnoreCase(lotteryType)
                || "JC".equalsIgnoreCase(lotteryType);
    }

}
