package com.lormevio.utils;

import android.text.TextUtils;

/**
 * 竞彩场次的单关销售状态。isale为各玩法单关是否开售的标志，以逗号分隔，"1"为开售：
 * 足球依次为胜平负、让球胜平负、比分、总进球、半全场，篮球依次为胜负、让分胜负、大小分、胜分差。
 */
public final class MatchSaleChecker {

    private static final String[] FOOTBALL_PLAYS = { "SPF", "RQSPF", "CBF", "JQS", "BQC" };
    private static final String[] BASKETBALL_PLAYS = { "SF", "RFSF", "DXF", "SFC" };

    private MatchSaleChecker() {
    }

    private static boolean isFlagOpen(String isale, int index) {
        String[] flags = isale.split(",");
        return index >= 0 && index < flags.length && "1".equals(flags[index].trim());
    }

    /**
     * 场次在玩法pos下能否单关投注；pos为混投时，有一个玩法开售即可。
     *
     * @param basketball pos为篮球玩法（BBFragment.POS）时为true
     * @param single     检查单关销售；为false时检查过关，过关的场次总是在售
     */
    public static boolean isSaleOpen(String isale, int pos, boolean basketball, boolean single) {
        if (!single) {
            return true;
        }
        int count = basketball ? BASKETBALL_PLAYS.length : FOOTBALL_PLAYS.length;
        if (pos >= 0 && pos < count) {
            return isFlagOpen(isale, pos);
        }
        for (int i = 0; i < count; i++) {
            if (isFlagOpen(isale, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 足球混投：所选的每个玩法都单关开售。selection为"SPF|RQSPF;CBF;JQS;BQC"形式的选择。
     */
    public static boolean isHtSaleOpen(String isale, String selection) {
        String[] sections = selection.split(";", -1);
        if (sections.length > 0 && !TextUtils.isEmpty(sections[0])) {
            String[] spfs = sections[0].split("\\|", -1);
            if (!TextUtils.isEmpty(spfs[0]) && !isFlagOpen(isale, 0)) {
                return false;
            }
            if (spfs.length > 1 && !TextUtils.isEmpty(spfs[1]) && !isFlagOpen(isale, 1)) {
                return false;
            }
        }
        for (int i = 1; i < sections.length && i <= 3; i++) {
            if (!TextUtils.isEmpty(sections[i]) && !isFlagOpen(isale, i + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 篮球混投：所选的每个玩法都单关开售。selection为"SF=3+DXF=0"形式的选择。
     */
    public static boolean isBasketSaleOpen(String isale, String selection) {
        for (String part : selection.split("\\+")) {
            int eq = part.indexOf('=');
            String play = eq < 0 ? part : part.substring(0, eq);
            for (int i = 0; i < BASKETBALL_PLAYS.length; i++) {
                if (BASKETBALL_PLAYS[i].equals(play) && !isFlagOpen(isale, i)) {
                    return false;
                }
            }
        }
        return true;
    }
}
