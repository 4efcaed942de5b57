package com.lormevio.lottery;

import android.text.TextUtils;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.utils.AppConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 北京单场 buy page (gid 85), page 0 of LotteryBeiDanActivity. pos is the play: 0 让球胜平负, 1 比分,
 * 2 总进球, 3 半全场, 4 上下单双; each is sold under its own game id (85, 86, 89, 87, 88, the ids
 * the screens search 北单 orders by). The picks of all chosen matches make one N串1 ticket (单关
 * for one match, at most 15 matches), counted as the user picks and paid through DingDanActivity.
 *
 * The match list (AppConfig.getBdUrl) gives each row its period (pid) and the odds rqspf (3: 3, 1,
 * 0), cbf (25, in the order of SCORES), jqs (8), bqc (9) and sxds (4: 上单, 上双, 下单, 下双).
 */
public class BdBuycenterFragment extends MatchBuyFragment {

    private static final String[] GIDS = {"85", "86", "89", "87", "88"};
    private static final String[] PLAYS = {"SPF", "CBF", "JQS", "BQC", "SXDS"};
    private static final int MAX_MATCHES = 15;

    /** The score codes of 比分, with 胜其他 9:0, 平其他 9:9 and 负其他 0:9. */
    private static final String[] SCORES = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1",
            "4:2", "9:0", "0:0", "1:1", "2:2", "3:3", "9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3",
            "0:4", "1:4", "2:4", "0:9"};
    private static final String[] BQC_CODES = {"3-3", "3-1", "3-0", "1-3", "1-1", "1-0", "0-3", "0-1", "0-0"};
    private static final String[] BQC_NAMES = {"胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负"};
    private static final String[] SXDS_CODES = {"3", "2", "1", "0"};
    private static final String[] SXDS_NAMES = {"上单", "上双", "下单", "下双"};

    public static int pos = 0;

    private final ArrayList<LotteryFootBall> mSelected = new ArrayList<LotteryFootBall>();
    private final HashMap<String, String> mSelectedIds = new HashMap<String, String>();
    /** The 上下单双 odds by item id. */
    private final Map<String, String> mSxds = Collections.synchronizedMap(new HashMap<String, String>());
    private String mPid;

    /**
     * A play chosen in the activity's menu; the picks of the old play are dropped.
     */
    public void onMenuSelected(int pos) {
        BdBuycenterFragment.pos = pos;
        clearPicks();
    }

    @Override
    protected String getMatchUrl(AppConfig config) {
        return config.getBdUrl();
    }

    @Override
    protected void readOdds(XmlPullParser parser, LotteryFootBall match) {
        String pid = parser.getAttributeValue(null, "pid");
        if (!TextUtils.isEmpty(pid)) {
            mPid = pid;
        }
        match.setRqspf(parser.getAttributeValue(null, "rqspf"));
        match.setCbf(parser.getAttributeValue(null, "cbf"));
        match.setJqs(parser.getAttributeValue(null, "jqs"));
        match.setBqc(parser.getAttributeValue(null, "bqc"));
        mSxds.put(match.getItemid(), parser.getAttributeValue(null, "sxds"));
    }

    @Override
    protected List<Option> getOptions(LotteryFootBall match) {
        ArrayList<Option> options = new ArrayList<Option>();
        String play = PLAYS[pos];
        String[] sps;
        switch (pos) {
            case 0:
                sps = odds(match.getRqspf(), 3);
                if (sps != null) {
                    options.add(new Option(play, "3", "胜", sps[0]));
                    options.add(new Option(play, "1", "平", sps[1]));
                    options.add(new Option(play, "0", "负", sps[2]));
                }
                break;
            case 1:
                sps = odds(match.getCbf(), SCORES.length);
                for (int i = 0; sps != null && i < sps.length; i++) {
                    String name = "9:0".equals(SCORES[i]) ? "胜其他" : "9:9".equals(SCORES[i]) ? "平其他"
                            : "0:9".equals(SCORES[i]) ? "负其他" : SCORES[i];
                    options.add(new Option(play, SCORES[i], name, sps[i]));
                }
                break;
            case 2:
                sps = odds(match.getJqs(), 8);
                for (int i = 0; sps != null && i < sps.length; i++) {
                    options.add(new Option(play, String.valueOf(i), i == 7 ? "7+球" : i + "球", sps[i]));
                }
                break;
            case 3:
                sps = odds(match.getBqc(), BQC_CODES.length);
                for (int i = 0; sps != null && i < sps.length; i++) {
                    options.add(new Option(play, BQC_CODES[i], BQC_NAMES[i], sps[i]));
                }
                break;
            case 4:
                sps = odds(mSxds.get(match.getItemid()), SXDS_CODES.length);
                for (int i = 0; sps != null && i < sps.length; i++) {
                    options.add(new Option(play, SXDS_CODES[i], SXDS_NAMES[i], sps[i]));
                }
                break;
        }
        return options;
    }

    @Override
    protected String encode(List<Option> picks) {
        return join(picks, PLAYS[pos], "/");
    }

    @Override
    protected Set<String> decode(String value) {
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        for (String code : value.split("/")) {
            keys.add(PLAYS[pos] + ":" + code);
        }
        return keys;
    }

    @Override
    protected List<LotteryFootBall> getSelectedMatches() {
        return mSelected;
    }

    @Override
    protected Map<String, String> getSelectedIds() {
        return mSelectedIds;
    }

    @Override
    protected String getCountText(int matches) {
        int bets = countBets();
        return "已选" + matches + "场 共" + bets + "注 " + bets * 2 + "元";
    }

    @Override
    protected void onConfirm() {
        int count = mSelected.size();
        if (count < 1) {
            showToast("请至少选择1场比赛");
            return;
        }
        if (count > MAX_MATCHES) {
            showToast("最多选择" + MAX_MATCHES + "场比赛");
            return;
        }
        StringBuilder legs = new StringBuilder();
        for (LotteryFootBall match : mSelected) {
            if (legs.length() > 0) {
                legs.append(",");
            }
            legs.append(match.getItemid()).append("=").append(mSelectedIds.get(match.getItemid()));
        }
        pay(GIDS[pos], mPid, PLAYS[pos], legs.toString(), count, countBets());
    }
}
