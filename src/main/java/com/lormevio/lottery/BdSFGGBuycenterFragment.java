package com.lormevio.lottery;

import android.text.TextUtils;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.data.MatchInfo;
import com.lormevio.net.SportsMatchListRequest;
import com.lormevio.utils.AppConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 胜负过关 buy page (gid 84), page 0 of LotteryShengfuGuoguanActivity: 胜 or 负 (with the
 * handicap) of matches of several sports, loaded by SportsMatchListRequest (AppConfig.getSfggUrl;
 * odds sp3 and sp0). The picks of 3 to 15 matches make one N串1 ticket, counted as the user picks
 * and paid through DingDanActivity.
 */
public class BdSFGGBuycenterFragment extends MatchBuyFragment {

    private static final String GID = "84";
    private static final String PLAY = "SF";
    private static final int MIN_MATCHES = 3;
    private static final int MAX_MATCHES = 15;

    private final ArrayList<LotteryFootBall> mSelected = new ArrayList<LotteryFootBall>();
    private final HashMap<String, String> mSelectedIds = new HashMap<String, String>();
    private String mPid;

    @Override
    protected String getMatchUrl(AppConfig config) {
        return config.getSfggUrl();
    }

    @Override
    protected void requestMatches() {
        new SportsMatchListRequest(getActivity(), getHandler(), getMatchUrl(AppConfig.getInstance(getActivity()))).enqueue();
    }

    @Override
    protected List<LotteryFootBall> toMatches(Object obj) {
        ArrayList<LotteryFootBall> matches = new ArrayList<LotteryFootBall>();
        for (Object item : (List<?>) obj) {
            MatchInfo info = (MatchInfo) item;
            if (TextUtils.isEmpty(info.getItemId())) {
                continue;
            }
            mPid = info.getPid();
            LotteryFootBall match = new LotteryFootBall();
            match.setItemid(info.getItemId());
            match.setHn(info.getHn());
            match.setGn(info.getGn());
            match.setEt(info.getEt());
            match.setClose(info.getClose());
            match.setMname(info.getMname());
            if (!TextUtils.isEmpty(info.getSp3()) && !TextUtils.isEmpty(info.getSp0())) {
                match.setSpf(info.getSp3() + "," + info.getSp0());
            }
            matches.add(match);
        }
        return matches;
    }

    @Override
    protected void readOdds(XmlPullParser parser, LotteryFootBall match) {
    }

    @Override
    protected List<Option> getOptions(LotteryFootBall match) {
        ArrayList<Option> options = new ArrayList<Option>();
        String[] sps = odds(match.getSpf(), 2);
        if (sps != null) {
            options.add(new Option(PLAY, "3", "胜", sps[0]));
            options.add(new Option(PLAY, "0", "负", sps[1]));
        }
        return options;
    }

    @Override
    protected String encode(List<Option> picks) {
        return join(picks, PLAY, "/");
    }

    @Override
    protected Set<String> decode(String value) {
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        for (String code : value.split("/")) {
            keys.add(PLAY + ":" + code);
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
        if (count < MIN_MATCHES) {
            showToast("请至少选择" + MIN_MATCHES + "场比赛");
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
        pay(GID, mPid, PLAY, legs.toString(), count, countBets());
    }
}
