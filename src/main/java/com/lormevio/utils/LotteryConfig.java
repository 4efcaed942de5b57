/*
 * Holds app-wide settings as public static fields: runtime flags and selection strings that any
 * class can read or reassign, fixed six-entry string pools, and two arrays of promotional slogans.
 */
package com.lormevio.utils;

public final class LotteryConfig {
    public static boolean cacheEnabled = false;
    public static boolean loggingEnabled = false;
    /**
     * These stay null until some caller assigns them; nothing here sets a value.
     */
    public static String selectedTitle;
    public static String selectedSubtitle;
    public static String selectedCode;
    public static String appName = "易中彩票";                  // app名称

    public static boolean debugMode = false;

    /**
     * final fixes only the array reference; any caller can still overwrite the elements.
     */
    public static final String[] numberPool = new String[] { "85", "84", "86", "87", "88", "89" };
    public static final String[] digitPool = new String[] { "1", "2", "3", "4", "5", "6" };
    public static final String[] doubleDigitPool = new String[] { "11", "22", "33", "44", "55", "66" };
    public static final String[] starredPool = new String[] { "11*", "22*", "33*", "44*", "55*", "66*" };
    public static final String[] tripleDigitPool = new String[] { "111", "222", "333", "444", "555", "666" };

    /**
     * Starts false; no code here changes it.
     */
    public static boolean splashShown = false;

    /**
     * Eleven slogans each; ssqTips and dltTips match line for line except where the game name
     * appears.
     */
    public static final String[] ssqTips = new String[] {
            "60%的大奖都是机选的哦,快来试试吧!",
            "双色球还是要买的,万一中了呢!",
            "2元投入,无限希望!",
            "千万巨奖,一注便封神!",
            "千万梦想,触手可及!",
            "一注双色球,十分惊喜,百倍希望,千万回报!",
            "来注双色球,别让幸运擦肩而过!",
            "红的惊心,蓝的惊喜,双色的幸运,梦想的摇篮!",
            "2元一注双色球,炒掉老板去旅游!",
            "每周三期,乐透你我他!",
            "2元命中双色球,发家致富来一注!"
    };

    public static final String[] dltTips = new String[] {
            "60%的大奖都是机选的哦,快来试试吧!",
            "大乐透还是要买的,万一中了呢!",
            "2元投入,无限希望!",
            "千万巨奖,一注便封神!",
            "千万梦想,触手可及!",
            "一注大乐透,十分惊喜,百倍希望,千万回报!",
            "来注大乐透,别让幸运擦肩而过!",
            "红的惊心,蓝的惊喜,双色的幸运,梦想的摇篮!",
            "2元一注大乐透,炒掉老板去旅游!",
            "每周三期,乐透你我他!",
            "2元命中大乐透,发家致富来一注!"
    };
}
