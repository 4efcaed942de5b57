package com.lormevio.utils;

/**
 * 数字彩的注数计算：双色球（红球选6个，蓝球选1个）和大乐透（前区选5个，后区选2个）。
 */
public final class BetCounter {

    private BetCounter() {
    }

    /**
     * 双色球复式：C(red, 6) × C(blue, 1)。
     */
    public static int countRedBlueBets(int redSize, int blueSize) {
        return Utility.combination(redSize, 6) * Utility.combination(blueSize, 1);
    }

    /**
     * 双色球胆拖：红球胆码必选，从拖码中补足6个，C(tuo, 6 - dan) × C(blue, 1)。
     */
    public static int countDantuoBets(int danSize, int tuoSize, int blueSize) {
        if (danSize >= 6) {
            return 0;
        }
        return Utility.combination(tuoSize, 6 - danSize) * Utility.combination(blueSize, 1);
    }

    /**
     * 大乐透复式：C(front, 5) × C(back, 2)。
     */
    public static int countFrontBackBets(int frontSize, int backSize) {
        return Utility.combination(frontSize, 5) * Utility.combination(backSize, 2);
    }

    /**
     * 大乐透胆拖：C(frontTuo, 5 - frontDan) × C(backTuo, 2 - backDan)。
     */
    public static int countFrontBackDantuoBets(int frontDan, int frontTuo, int backDan, int backTuo) {
        if (frontDan >= 5 || backDan >= 2) {
            return 0;
        }
        return Utility.combination(frontTuo, 5 - frontDan) * Utility.combination(backTuo, 2 - backDan);
    }
}
