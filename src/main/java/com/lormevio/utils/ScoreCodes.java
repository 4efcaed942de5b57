package com.lormevio.utils;

import android.text.TextUtils;

import com.lormevio.adapters.AbstractTouzhuAdapter;
import com.lormevio.lottery.BBFragment;
import com.lormevio.lottery.FbBuycenterFragment;
import com.lormevio.lottery.TouzhuBallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 竞彩投注码：比分的选项码，以及由确认页的选择生成投注码（不含过关方式），
 * 如"SPF|001=3/1,002=0"、"CBF|001=1:0$002=0:0/1:1"、"HH|001>SPF=3,001>CBF=1:0"，
 * "$"前为胆码场次。
 */
public final class ScoreCodes {

    /** 主胜的比分，顺序同FootballBifenAdapter.win_item，"9:0"为胜其他 */
    public static final String[] winCodes = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0",
            "4:1", "4:2", "5:0", "5:1", "5:2", "9:0" };

    /** 平局的比分，"9:9"为平其他 */
    public static final String[] drawCodes = { "0:0", "1:1", "2:2", "3:3", "9:9" };

    /** 主负的比分，"0:9"为负其他 */
    public static final String[] loseCodes = { "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4",
            "1:4", "2:4", "0:5", "1:5", "2:5", "0:9" };

    private static final String[] FOOTBALL_PLAYS = { "SPF", "RQSPF", "CBF", "JQS", "BQC" };
    private static final String[] BASKETBALL_PLAYS = { "SF", "RFSF", "DXF", "SFC" };

    private ScoreCodes() {
    }

    /**
     * @param type 0足球（玩法为FbBuycenterFragment.sDuochuanPos），1篮球（玩法为BBFragment.POS）
     */
    public static String generateCode(int type, AbstractTouzhuAdapter adapter) {
        String play;
        if (type == 0) {
            int pos = FbBuycenterFragment.sDuochuanPos;
            play = pos >= 0 && pos < FOOTBALL_PLAYS.length ? FOOTBALL_PLAYS[pos] : "HH";
        } else {
            int pos = BBFragment.POS;
            play = pos >= 0 && pos < BASKETBALL_PLAYS.length ? BASKETBALL_PLAYS[pos] : "HH";
        }
        HashMap<String, String> selections = adapter.getSelectedIds();
        List<String> ids = new ArrayList<String>(selections.keySet());
        Collections.sort(ids);
        ArrayList<String> danIds = adapter.getDanData();
        StringBuilder dan = new StringBuilder();
        StringBuilder tuo = new StringBuilder();
        for (String id : ids) {
            String value = selections.get(id);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            String legs = type == 0 ? footballLegs(id, play, value) : basketballLegs(id, play, value);
            if (TextUtils.isEmpty(legs)) {
                continue;
            }
            StringBuilder target = danIds != null && danIds.contains(id) ? dan : tuo;
            if (target.length() > 0) {
                target.append(",");
            }
            target.append(legs);
        }
        StringBuilder code = new StringBuilder(play).append("|");
        if (dan.length() > 0) {
            code.append(dan).append("$");
        }
        return code.append(tuo).toString();
    }

    /**
     * 足球选择值：胜平负/让球"310"，比分"胜|平|负"各组位置（"0,2||1"），总进球"0,2"，
     * 半全场位置"0,4"，混投"SPF|RQSPF;CBF;JQS;BQC"。
     */
    private static String footballLegs(String id, String play, String value) {
        if (!"HH".equals(play)) {
            return id + "=" + footballPicks(play, value);
        }
        String[] sections = value.split(";", -1);
        StringBuilder legs = new StringBuilder();
        if (sections.length > 0 && !TextUtils.isEmpty(sections[0])) {
            String[] spfs = sections[0].split("\\|", -1);
            appendMixedLeg(legs, id, "SPF", spfs.length > 0 ? footballPicks("SPF", spfs[0]) : "");
            appendMixedLeg(legs, id, "RQSPF", spfs.length > 1 ? footballPicks("RQSPF", spfs[1]) : "");
        }
        for (int i = 1; i < sections.length && i <= 3; i++) {
            if (!TextUtils.isEmpty(sections[i])) {
                appendMixedLeg(legs, id, FOOTBALL_PLAYS[i + 1], footballPicks(FOOTBALL_PLAYS[i + 1], sections[i]));
            }
        }
        return legs.toString();
    }

    private static void appendMixedLeg(StringBuilder legs, String id, String play, String picks) {
        if (TextUtils.isEmpty(picks)) {
            return;
        }
        if (legs.length() > 0) {
            legs.append(",");
        }
        legs.append(id).append(">").append(play).append("=").append(picks);
    }

    private static String footballPicks(String play, String value) {
        List<String> picks = new ArrayList<String>();
        if ("SPF".equals(play) || "RQSPF".equals(play)) {
            for (int i = 0; i < value.length(); i++) {
                picks.add(String.valueOf(value.charAt(i)));
            }
        } else if ("CBF".equals(play)) {
            String[][] groups = { winCodes, drawCodes, loseCodes };
            String[] parts = value.split("\\|", -1);
            for (int g = 0; g < parts.length && g < groups.length; g++) {
                for (String pos : parts[g].split(",")) {
                    if (!TextUtils.isEmpty(pos)) {
                        picks.add(groups[g][Integer.parseInt(pos.trim())]);
                    }
                }
            }
        } else {
            for (String pos : value.split(",")) {
                if (TextUtils.isEmpty(pos)) {
                    continue;
                }
                picks.add("BQC".equals(play) ? TouzhuBallActivity.BQC_TOUZHU[Integer.parseInt(pos.trim())]
                        : pos.trim());
            }
        }
        return TextUtils.join("/", picks);
    }

    /**
     * 篮球选择值："TYPE=code/code"，多个玩法以"+"连接。
     */
    private static String basketballLegs(String id, String play, String value) {
        StringBuilder legs = new StringBuilder();
        for (String part : value.split("\\+")) {
            int eq = part.indexOf('=');
            if (eq < 0 || eq == part.length() - 1) {
                continue;
            }
            String partPlay = part.substring(0, eq);
            String picks = part.substring(eq + 1);
            if ("HH".equals(play)) {
                appendMixedLeg(legs, id, partPlay, picks);
            } else if (play.equals(partPlay)) {
                legs.append(id).append("=").append(picks);
            }
        }
        return legs.toString();
    }
}
