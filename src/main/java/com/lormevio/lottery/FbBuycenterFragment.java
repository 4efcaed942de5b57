package com.lormevio.lottery;

import android.content.Intent;
import android.text.TextUtils;

import com.lormevio.adapters.FBBqcAdapter;
import com.lormevio.adapters.FootballBifenAdapter;
import com.lormevio.data.LotteryFootBall;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.MatchSaleChecker;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 竞彩足球 buy page (gid 70 串关, 73 单关), page 0 of LotteryFootballActivity. The play is kept in
 * the statics: sDuochuanPos is the 串关 play (0 胜平负, 1 让球胜平负, 2 比分, 3 总进球, 4 半全场,
 * 5 混投, 6 2选1) or -1 in 单关, where sDanguanType says whose position holds the play (0:
 * sJCZQDanguanPos, 1: sDanguanPos; plays 0 to 5). The picked matches go to mSelectedMatches, their
 * picks by item id to mSeletcedMatchIds, which TouzhuBallActivity (串关) and
 * FbDanguanTouzhuActivity (单关) read.
 *
 * Picks: 胜平负 and 让球 "310"-style characters; 比分 "win|draw|lose" groups of positions in
 * FootballBifenAdapter's lists ("0,2||1"); 总进球 goal counts ("0,2"); 半全场 positions in
 * FBBqcAdapter.TOUZHU_ITEMS ("0,4"); 混投 "SPF|RQSPF;CBF;JQS;BQC"; 2选1 "SPF|RQSPF".
 *
 * The match list (AppConfig.getJczqHhUrl) gives each row the odds spf, rqspf (3 each, in the
 * order 3, 1, 0), cbf (31, in the order of the score lists), jqs (8) and bqc (9).
 */
public class FbBuycenterFragment extends MatchBuyFragment {

    private static final String[] PLAYS = {"SPF", "RQSPF", "CBF", "JQS", "BQC"};

    public static int sDuochuanPos = 5;
    public static int sDanguanPos = -1;
    public static int sJCZQDanguanPos = -1;
    public static int sDanguanType = 0;

    public static ArrayList<LotteryFootBall> mSelectedMatches = new ArrayList<LotteryFootBall>();
    public static HashMap<String, String> mSeletcedMatchIds = new HashMap<String, String>();

    /** Set by a confirm screen that wrote a changed selection back. */
    public static boolean isMatchChanedByUser = false;
    /** Set when an order was placed: the page starts over. */
    public static boolean isMatchChaned = false;
    /** 混投 with 比分 or 半全场 picks: at most 4 legs. */
    public static boolean mContainsBBZ = false;
    /** 混投 whose longest play is 总进球: at most 6 legs. */
    public static boolean mContainsOnlyZjq = false;

    /**
     * The play of the page, 0 to 6.
     */
    private static int getPlay() {
        if (sDuochuanPos != -1) {
            return sDuochuanPos;
        }
        return sDanguanType == 1 ? sDanguanPos : sJCZQDanguanPos;
    }

    private static boolean isDanguan() {
        return sDuochuanPos == -1;
    }

    /**
     * A play chosen in the activity's menu: duo is the 串关 play or -1, dan the 单关 play or -1.
     * The picks of the old play are dropped.
     */
    public void onMenuSelected(int duo, int dan, int type) {
        sDanguanType = type;
        if (duo != -1) {
            sDuochuanPos = duo;
        } else {
            sDuochuanPos = -1;
            if (type == 1) {
                sDanguanPos = dan;
            } else {
                sJCZQDanguanPos = dan;
            }
        }
        clearPicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMatchChaned) {
            isMatchChaned = false;
            isMatchChanedByUser = false;
            clearPicks();
            load();
        } else if (isMatchChanedByUser) {
            isMatchChanedByUser = false;
            readSelection();
        }
    }

    @Override
    protected String getMatchUrl(AppConfig config) {
        return config.getJczqHhUrl();
    }

    @Override
    protected void readOdds(XmlPullParser parser, LotteryFootBall match) {
        match.setSpf(parser.getAttributeValue(null, "spf"));
        match.setRqspf(parser.getAttributeValue(null, "rqspf"));
        match.setCbf(parser.getAttributeValue(null, "cbf"));
        match.setJqs(parser.getAttributeValue(null, "jqs"));
        match.setBqc(parser.getAttributeValue(null, "bqc"));
    }

    @Override
    protected List<Option> getOptions(LotteryFootBall match) {
        ArrayList<Option> options = new ArrayList<Option>();
        int play = getPlay();
        // In 单关 only the matches whose play is on sale for 单关 are offered.
        if (play < 0 || isDanguan() && (TextUtils.isEmpty(match.getIsale())
                || !MatchSaleChecker.isSaleOpen(match.getIsale(), play, false, true))) {
            return options;
        }
        if (play == 6) {
            addTwoOfOne(options, match);
            return options;
        }
        if ((play == 0 || play == 5) && offers(match, 0)) {
            addSpf(options, "SPF", "", match.getSpf());
        }
        if ((play == 1 || play == 5) && offers(match, 1)) {
            addSpf(options, "RQSPF", "让", match.getRqspf());
        }
        if ((play == 2 || play == 5) && offers(match, 2)) {
            String[] sps = odds(match.getCbf(), 31);
            if (sps != null) {
                String[][] groups = {FootballBifenAdapter.win_item, FootballBifenAdapter.ping_item,
                        FootballBifenAdapter.lose_item};
                int index = 0;
                for (String[] group : groups) {
                    for (String score : group) {
                        options.add(new Option("CBF", String.valueOf(index), score, sps[index]));
                        index++;
                    }
                }
            }
        }
        if ((play == 3 || play == 5) && offers(match, 3)) {
            String[] sps = odds(match.getJqs(), 8);
            if (sps != null) {
                for (int i = 0; i < sps.length; i++) {
                    options.add(new Option("JQS", String.valueOf(i), i == 7 ? "7+球" : i + "球", sps[i]));
                }
            }
        }
        if ((play == 4 || play == 5) && offers(match, 4)) {
            String[] sps = odds(match.getBqc(), 9);
            if (sps != null) {
                for (int i = 0; i < sps.length; i++) {
                    options.add(new Option("BQC", String.valueOf(i), FBBqcAdapter.TOUZHU_ITEMS[i], sps[i]));
                }
            }
        }
        return options;
    }

    /**
     * In 单关 a play is offered only where the match sells it for 单关 (its isale flag).
     */
    private static boolean offers(LotteryFootBall match, int play) {
        return !isDanguan() || MatchSaleChecker.isSaleOpen(match.getIsale(), play, false, true);
    }

    private static void addSpf(List<Option> options, String play, String prefix, String list) {
        String[] sps = odds(list, 3);
        if (sps != null) {
            options.add(new Option(play, "3", prefix + "胜", sps[0]));
            options.add(new Option(play, "1", prefix + "平", sps[1]));
            options.add(new Option(play, "0", prefix + "负", sps[2]));
        }
    }

    /**
     * 2选1 is open to matches with a handicap of one goal. With -1 the two outcomes are 主胜 (胜平负
     * 3) and 客不败 (让球 0); with +1 they are 主不败 (让球 3) and 客胜 (胜平负 0).
     */
    private static void addTwoOfOne(List<Option> options, LotteryFootBall match) {
        String[] spf = odds(match.getSpf(), 3);
        String[] rqspf = odds(match.getRqspf(), 3);
        if (spf == null || rqspf == null || TextUtils.isEmpty(match.getClose())) {
            return;
        }
        String close = match.getClose().trim();
        if ("-1".equals(close)) {
            options.add(new Option("SPF", "3", "主胜", spf[0]));
            options.add(new Option("RQSPF", "0", "客不败", rqspf[2]));
        } else if ("1".equals(close) || "+1".equals(close)) {
            options.add(new Option("RQSPF", "3", "主不败", rqspf[0]));
            options.add(new Option("SPF", "0", "客胜", spf[2]));
        }
    }

    @Override
    protected String encode(List<Option> picks) {
        String spf = join(picks, "SPF", "");
        String rqspf = join(picks, "RQSPF", "");
        String cbf = encodeCbf(picks);
        String jqs = join(picks, "JQS", ",");
        String bqc = join(picks, "BQC", ",");
        int play = getPlay();
        switch (play) {
            case 0:
                return spf;
            case 1:
                return rqspf;
            case 2:
                return cbf;
            case 3:
                return jqs;
            case 4:
                return bqc;
        }
        String first = rqspf.length() > 0 ? spf + "|" + rqspf : spf;
        if (play == 6) {
            return first;
        }
        String value = first + ";" + cbf + ";" + jqs + ";" + bqc;
        while (value.endsWith(";")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Score picks as "win|draw|lose" groups of positions; empty groups at the end are left out.
     */
    private static String encodeCbf(List<Option> picks) {
        StringBuilder[] groups = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
        int drawStart = FootballBifenAdapter.win_item.length;
        int loseStart = drawStart + FootballBifenAdapter.ping_item.length;
        for (Option option : picks) {
            if (!"CBF".equals(option.play)) {
                continue;
            }
            int index = Integer.parseInt(option.code);
            int group = index < drawStart ? 0 : index < loseStart ? 1 : 2;
            int pos = index - (group == 0 ? 0 : group == 1 ? drawStart : loseStart);
            if (groups[group].length() > 0) {
                groups[group].append(",");
            }
            groups[group].append(pos);
        }
        String value = groups[0] + "|" + groups[1] + "|" + groups[2];
        while (value.endsWith("|")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    @Override
    protected Set<String> decode(String value) {
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        int play = getPlay();
        if (play >= 0 && play <= 4) {
            decodePlay(keys, PLAYS[play], value);
            return keys;
        }
        String[] sections = value.split(";", -1);
        String[] first = sections[0].split("\\|", -1);
        decodePlay(keys, "SPF", first[0]);
        if (first.length > 1) {
            decodePlay(keys, "RQSPF", first[1]);
        }
        for (int i = 1; i < sections.length && i <= 3; i++) {
            decodePlay(keys, PLAYS[i + 1], sections[i]);
        }
        return keys;
    }

    private static void decodePlay(Set<String> keys, String play, String value) {
        if ("SPF".equals(play) || "RQSPF".equals(play)) {
            for (int i = 0; i < value.length(); i++) {
                keys.add(play + ":" + value.charAt(i));
            }
        } else if ("CBF".equals(play)) {
            int[] starts = {0, FootballBifenAdapter.win_item.length,
                    FootballBifenAdapter.win_item.length + FootballBifenAdapter.ping_item.length};
            String[] groups = value.split("\\|", -1);
            for (int g = 0; g < groups.length && g < starts.length; g++) {
                for (String pos : groups[g].split(",")) {
                    if (!TextUtils.isEmpty(pos)) {
                        keys.add("CBF:" + (starts[g] + Integer.parseInt(pos.trim())));
                    }
                }
            }
        } else {
            for (String pos : value.split(",")) {
                if (!TextUtils.isEmpty(pos)) {
                    keys.add(play + ":" + pos.trim());
                }
            }
        }
    }

    @Override
    protected List<LotteryFootBall> getSelectedMatches() {
        return mSelectedMatches;
    }

    @Override
    protected Map<String, String> getSelectedIds() {
        return mSeletcedMatchIds;
    }

    @Override
    protected void onSelectionChanged() {
        boolean bbz = false;
        boolean zjq = false;
        if (getPlay() == 5) {
            for (String value : mSeletcedMatchIds.values()) {
                String[] sections = value.split(";", -1);
                if (sections.length > 1 && !TextUtils.isEmpty(sections[1])
                        || sections.length > 3 && !TextUtils.isEmpty(sections[3])) {
                    bbz = true;
                } else if (sections.length > 2 && !TextUtils.isEmpty(sections[2])) {
                    zjq = true;
                }
            }
        }
        mContainsBBZ = bbz;
        mContainsOnlyZjq = zjq && !bbz;
    }

    /**
     * 串关 needs 2 matches and goes to TouzhuBallActivity; 单关 needs 1 and goes to
     * FbDanguanTouzhuActivity.
     */
    @Override
    protected void onConfirm() {
        int count = mSelectedMatches.size();
        if (isDanguan()) {
            if (count < 1) {
                showToast("请至少选择1场比赛");
                return;
            }
            startActivity(new Intent(getActivity(), FbDanguanTouzhuActivity.class));
            return;
        }
        if (count < 2) {
            showToast("请至少选择2场比赛");
            return;
        }
        boolean allDanguan = sDuochuanPos != 6;
        for (LotteryFootBall match : mSelectedMatches) {
            String isale = match.getIsale();
            String value = mSeletcedMatchIds.get(match.getItemid());
            boolean open = !TextUtils.isEmpty(isale) && (sDuochuanPos == 5
                    ? MatchSaleChecker.isHtSaleOpen(isale, value)
                    : MatchSaleChecker.isSaleOpen(isale, sDuochuanPos, false, true));
            allDanguan &= open;
        }
        Intent intent = new Intent(getActivity(), TouzhuBallActivity.class);
        intent.putExtra(TouzhuBallActivity.LOTTERY_ALL_DANGUAN_SALE, allDanguan);
        startActivity(intent);
    }
}
