package com.lormevio.lottery;

import android.content.Intent;
import android.text.TextUtils;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.ui.SfcView;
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
 * 竞彩篮球 buy page (gid 71, 单关 74), page 0 of BasketBallActivity. POS is the play: 0 胜负,
 * 1 让分胜负, 2 大小分, 3 胜分差, 4 混投, 5 单关-混投. The picked matches go to SELECTED_MATCHES,
 * their picks by item id to SELECTED_MATCHES_ID as "TYPE=code/code" joined by "+" (e.g.
 * "SF=3+DXF=0/3"), which TouzhuBallActivity reads. SF and RFSF: 3 host wins, 0 host loses; DXF:
 * 3 over, 0 under; SFC: 11-16 host loses and 01-06 host wins by the margin bands of
 * SfcView.TITLES.
 *
 * The match list (AppConfig.getJclqHhUrl) gives each row the odds sf and rfsf (2 each: host loses,
 * host wins), dxf (2: over, under) and sfc (12: the six bands of a host loss, then of a win).
 */
public class BBFragment extends MatchBuyFragment {

    private static final String[] PLAYS = {"SF", "RFSF", "DXF", "SFC"};

    public static int POS = 4;

    public static ArrayList<LotteryFootBall> SELECTED_MATCHES = new ArrayList<LotteryFootBall>();
    public static HashMap<String, String> SELECTED_MATCHES_ID = new HashMap<String, String>();

    /** Set by the confirm screen that wrote a changed selection back. */
    public static boolean isMatchChanedByUser = false;
    /** Set when an order was placed: the page starts over. */
    public static boolean isMatchChaned = false;
    /** 混投 with 胜分差 picks: at most 4 legs. */
    public static boolean isHtContainSfc = false;

    /**
     * A play chosen in the activity's menu; the picks of the old play are dropped.
     */
    public void onMenuSelected(int pos) {
        POS = pos;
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
        return config.getJclqHhUrl();
    }

    @Override
    protected void readOdds(XmlPullParser parser, LotteryFootBall match) {
        match.setSpf(parser.getAttributeValue(null, "sf"));
        match.setRqspf(parser.getAttributeValue(null, "rfsf"));
        match.setHtn(parser.getAttributeValue(null, "dxf"));
        match.setGm(parser.getAttributeValue(null, "sfc"));
    }

    /**
     * In 单关-混投 a play is offered only where the match sells it for 单关.
     */
    private static boolean offers(LotteryFootBall match, int play) {
        if (POS == play) {
            return true;
        }
        if (POS == 4) {
            return true;
        }
        return POS == 5 && MatchSaleChecker.isSaleOpen(match.getIsale(), play, true, true);
    }

    @Override
    protected List<Option> getOptions(LotteryFootBall match) {
        ArrayList<Option> options = new ArrayList<Option>();
        if (POS == 5 && TextUtils.isEmpty(match.getIsale())) {
            return options;
        }
        String[] sf = odds(match.getSpf(), 2);
        if (sf != null && offers(match, 0)) {
            options.add(new Option("SF", "3", "主胜", sf[1]));
            options.add(new Option("SF", "0", "主负", sf[0]));
        }
        String[] rfsf = odds(match.getRqspf(), 2);
        if (rfsf != null && offers(match, 1)) {
            options.add(new Option("RFSF", "3", "让分主胜", rfsf[1]));
            options.add(new Option("RFSF", "0", "让分主负", rfsf[0]));
        }
        String[] dxf = odds(match.getHtn(), 2);
        if (dxf != null && offers(match, 2)) {
            options.add(new Option("DXF", "3", "大分", dxf[0]));
            options.add(new Option("DXF", "0", "小分", dxf[1]));
        }
        int bands = SfcView.TITLES.length;
        String[] sfc = odds(match.getGm(), bands * 2);
        if (sfc != null && offers(match, 3)) {
            for (int i = 0; i < bands; i++) {
                options.add(new Option("SFC", "0" + (i + 1), "主胜" + SfcView.TITLES[i], sfc[bands + i]));
            }
            for (int i = 0; i < bands; i++) {
                options.add(new Option("SFC", "1" + (i + 1), "主负" + SfcView.TITLES[i], sfc[i]));
            }
        }
        return options;
    }

    @Override
    protected String encode(List<Option> picks) {
        StringBuilder value = new StringBuilder();
        for (String play : PLAYS) {
            String codes = join(picks, play, "/");
            if (codes.length() > 0) {
                if (value.length() > 0) {
                    value.append("+");
                }
                value.append(play).append("=").append(codes);
            }
        }
        return value.toString();
    }

    @Override
    protected Set<String> decode(String value) {
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        for (String part : value.split("\\+")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            for (String code : part.substring(eq + 1).split("/")) {
                if (!TextUtils.isEmpty(code)) {
                    keys.add(part.substring(0, eq) + ":" + code.trim());
                }
            }
        }
        return keys;
    }

    @Override
    protected List<LotteryFootBall> getSelectedMatches() {
        return SELECTED_MATCHES;
    }

    @Override
    protected Map<String, String> getSelectedIds() {
        return SELECTED_MATCHES_ID;
    }

    @Override
    protected void onSelectionChanged() {
        boolean sfc = false;
        if (POS == 4) {
            for (String value : SELECTED_MATCHES_ID.values()) {
                sfc |= value.contains("SFC=");
            }
        }
        isHtContainSfc = sfc;
    }

    /**
     * 串关 needs 2 matches, 单关-混投 1; both go to TouzhuBallActivity.
     */
    @Override
    protected void onConfirm() {
        int count = SELECTED_MATCHES.size();
        if (POS == 5) {
            if (count < 1) {
                showToast("请至少选择1场比赛");
                return;
            }
        } else if (count < 2) {
            showToast("请至少选择2场比赛");
            return;
        }
        boolean allDanguan = true;
        for (LotteryFootBall match : SELECTED_MATCHES) {
            String isale = match.getIsale();
            String value = SELECTED_MATCHES_ID.get(match.getItemid());
            boolean open = !TextUtils.isEmpty(isale) && (POS >= 4
                    ? MatchSaleChecker.isBasketSaleOpen(isale, value)
                    : MatchSaleChecker.isSaleOpen(isale, POS, true, true));
            allDanguan &= open;
        }
        Intent intent = new Intent(getActivity(), TouzhuBallActivity.class);
        intent.putExtra(TouzhuBallActivity.LOTTERY_TYPE, TouzhuBallActivity.LOTTERY_TYPE_BASKETBALL);
        intent.putExtra(TouzhuBallActivity.LOTTERY_ALL_DANGUAN_SALE, allDanguan);
        startActivity(intent);
    }
}
