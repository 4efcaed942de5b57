package com.lormevio.lottery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.interfaces.IFilterGameListener;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.net.ApiRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the sports buy pages (竞彩足球, 竞彩篮球, 北京单场, 胜负过关): it loads the match list, shows
 * one row a match, lets the user pick the outcomes of a match in a dialog, writes the picked
 * matches and their picks where the next screen reads them (in the formats documented on
 * AbstractTouzhuAdapter.mSelects), counts the picked matches, filters the list by league and
 * goes on through onConfirm.
 *
 * A pick is kept as the key "PLAY:code" of an Option, e.g. "SPF:3", "CBF:12" or "SFC:02". Each
 * page says which options a match offers in its play and how the picks of a match are written.
 */
public abstract class MatchBuyFragment extends BaseFragment implements IFilterGameListener {

    /**
     * One outcome a match offers in the current play.
     */
    protected static class Option {
        final String play;
        final String code;
        final String text;
        final String odds;

        Option(String play, String code, String text, String odds) {
            this.play = play;
            this.code = code;
            this.text = text;
            this.odds = odds;
        }

        String key() {
            return play + ":" + code;
        }
    }

    /** Every match loaded, in the server's order. */
    private final ArrayList<LotteryFootBall> mAll = new ArrayList<LotteryFootBall>();
    /** The matches the list shows: those with options in the play, leagues not filtered out. */
    private final ArrayList<LotteryFootBall> mShown = new ArrayList<LotteryFootBall>();
    private final HashSet<String> mHiddenLeagues = new HashSet<String>();
    /** The picks of each match by item id. */
    protected final HashMap<String, LinkedHashSet<String>> mPicks = new HashMap<String, LinkedHashSet<String>>();

    private ListView mList;
    private TextView mEmpty;
    private TextView mCount;
    private MatchAdapter mAdapter;
    private boolean mLoading;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mLoading = false;
            switch (msg.what) {
                case 176:
                    mAll.clear();
                    mAll.addAll(toMatches(msg.obj));
                    // Picks of matches that are no longer on sale are dropped.
                    HashSet<String> ids = new HashSet<String>();
                    for (LotteryFootBall match : mAll) {
                        ids.add(match.getItemid());
                    }
                    mPicks.keySet().retainAll(ids);
                    refresh();
                    break;
                case 1:
                case 2:
                    if (mEmpty != null) {
                        mEmpty.setText("赛事加载失败，点击重试");
                    }
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /** The address of the match list. */
    protected abstract String getMatchUrl(AppConfig config);

    /** Reads a row's odds into the match; the common attributes are read already. */
    protected abstract void readOdds(XmlPullParser parser, LotteryFootBall match);

    /** The options a match offers in the current play, in the order their picks are written. */
    protected abstract List<Option> getOptions(LotteryFootBall match);

    /** Writes the picks of a match, in option order, as its selection string. */
    protected abstract String encode(List<Option> picks);

    /** The keys of the picks a selection string holds. */
    protected abstract Set<String> decode(String value);

    /** The list and map the next screen reads the picked matches and their selections from. */
    protected abstract List<LotteryFootBall> getSelectedMatches();

    protected abstract Map<String, String> getSelectedIds();

    /** Checks the pick and goes on to the next screen. */
    protected abstract void onConfirm();

    /**
     * Turns the request's answer (what 176) into matches; the own request sends them as they are.
     */
    @SuppressWarnings("unchecked")
    protected List<LotteryFootBall> toMatches(Object obj) {
        return (List<LotteryFootBall>) obj;
    }

    /** The handler the match-list request answers to. */
    protected Handler getHandler() {
        return mHandler;
    }

    /** Starts the request of the match list; it answers what 176 with the matches. */
    protected void requestMatches() {
        new MatchListRequest(getActivity(), getHandler(), getMatchUrl(AppConfig.getInstance(getActivity()))).enqueue();
    }

    /** The text under the list beside the buttons. */
    protected String getCountText(int matches) {
        return "已选" + matches + "场比赛";
    }

    /** Called after the picks changed and the selection was written. */
    protected void onSelectionChanged() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sports_buy, container, false);
        mList = (ListView) root.findViewById(R.id.sports_buy_list);
        mEmpty = (TextView) root.findViewById(R.id.sports_buy_empty);
        mCount = (TextView) root.findViewById(R.id.sports_buy_count);
        mAdapter = new MatchAdapter(inflater);
        mList.setAdapter(mAdapter);
        mList.setEmptyView(mEmpty);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPickDialog(mShown.get(position));
            }
        });
        mEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        root.findViewById(R.id.sports_buy_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPicks();
            }
        });
        root.findViewById(R.id.sports_buy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        load();
        refresh();
        return root;
    }

    protected void load() {
        if (mLoading || getActivity() == null) {
            return;
        }
        mLoading = true;
        if (mEmpty != null) {
            mEmpty.setText("正在加载赛事…");
        }
        requestMatches();
    }

    /** Takes the picks back from the statics, e.g. after the confirm screen removed matches. */
    protected void readSelection() {
        mPicks.clear();
        for (Map.Entry<String, String> entry : getSelectedIds().entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                mPicks.put(entry.getKey(), new LinkedHashSet<String>(decode(entry.getValue())));
            }
        }
        if (!mAll.isEmpty()) {
            refresh();
        }
    }

    protected void clearPicks() {
        mPicks.clear();
        refresh();
    }

    /** Rebuilds the shown list and the count for the current play and picks. */
    protected void refresh() {
        mShown.clear();
        for (LotteryFootBall match : mAll) {
            if (!mHiddenLeagues.contains(match.getMname()) && !getOptions(match).isEmpty()) {
                mShown.add(match);
            }
        }
        writeSelection();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mEmpty != null && !mLoading) {
            mEmpty.setText(mAll.isEmpty() ? "暂无可投注的赛事，点击刷新" : "暂无符合条件的赛事");
        }
    }

    /** The picks of a match in option order, only those the current play offers. */
    protected List<Option> picksOf(LotteryFootBall match) {
        ArrayList<Option> picks = new ArrayList<Option>();
        Set<String> keys = mPicks.get(match.getItemid());
        if (keys != null) {
            for (Option option : getOptions(match)) {
                if (keys.contains(option.key())) {
                    picks.add(option);
                }
            }
        }
        return picks;
    }

    /**
     * Writes the picked matches and their selections to the statics and shows the count.
     */
    private void writeSelection() {
        List<LotteryFootBall> matches = getSelectedMatches();
        Map<String, String> ids = getSelectedIds();
        matches.clear();
        ids.clear();
        for (LotteryFootBall match : mAll) {
            List<Option> picks = picksOf(match);
            if (!picks.isEmpty()) {
                matches.add(match);
                ids.put(match.getItemid(), encode(picks));
            }
        }
        if (mCount != null) {
            mCount.setText(getCountText(matches.size()));
        }
        onSelectionChanged();
    }

    private void showPickDialog(final LotteryFootBall match) {
        final List<Option> options = getOptions(match);
        String[] texts = new String[options.size()];
        final boolean[] checked = new boolean[options.size()];
        Set<String> keys = mPicks.get(match.getItemid());
        for (int i = 0; i < texts.length; i++) {
            Option option = options.get(i);
            texts[i] = option.text + (TextUtils.isEmpty(option.odds) ? "" : "  " + option.odds);
            checked[i] = keys != null && keys.contains(option.key());
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(match.getHn() + " VS " + match.getGn())
                .setMultiChoiceItems(texts, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LinkedHashSet<String> picks = new LinkedHashSet<String>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                picks.add(options.get(i).key());
                            }
                        }
                        if (picks.isEmpty()) {
                            mPicks.remove(match.getItemid());
                        } else {
                            mPicks.put(match.getItemid(), picks);
                        }
                        refresh();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Lets the user hide leagues from the list.
     */
    @Override
    public void onFilterClick() {
        final ArrayList<String> leagues = new ArrayList<String>();
        for (LotteryFootBall match : mAll) {
            if (!TextUtils.isEmpty(match.getMname()) && !leagues.contains(match.getMname())) {
                leagues.add(match.getMname());
            }
        }
        if (leagues.isEmpty()) {
            showToast("暂无可筛选的赛事");
            return;
        }
        final boolean[] shown = new boolean[leagues.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = !mHiddenLeagues.contains(leagues.get(i));
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("赛事筛选")
                .setMultiChoiceItems(leagues.toArray(new String[leagues.size()]), shown,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                shown[which] = isChecked;
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHiddenLeagues.clear();
                        for (int i = 0; i < shown.length; i++) {
                            if (!shown[i]) {
                                mHiddenLeagues.add(leagues.get(i));
                            }
                        }
                        refresh();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The bets of an N串1 ticket over all picked matches: the product of their pick counts.
     */
    protected int countBets() {
        if (getSelectedMatches().isEmpty()) {
            return 0;
        }
        int bets = 1;
        for (LotteryFootBall match : getSelectedMatches()) {
            bets *= picksOf(match).size();
        }
        return bets;
    }

    /**
     * Hands an N串1 ticket at multiple 1 on to payment (DingDanActivity, own purchase), or to
     * login first. legs is "id=pick/pick,id=pick".
     */
    protected void pay(String gid, String pid, String play, String legs, int matches, int bets) {
        if (!Utility.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key_is_jingcai", true);
        intent.putExtra("key_type", gid);
        intent.putExtra("key_current_pid", pid);
        intent.putExtra("jingcai_play_info", matches == 1 ? "单关" : matches + "串1");
        intent.putExtra("jingcai_touzhu_info", play + "|" + legs + "|" + matches + "*1");
        intent.putExtra("touzhu_total_bei", "1");
        intent.putExtra("touzhu_total_price", bets * 2);
        intent.putExtra("touzhu_total_zhu", bets);
        intent.putExtra("touzhu_total_qi", 1);
        intent.putExtra("touzhu_zhuijia", false);
        intent.putExtra(DingDanActivity.DINGDAN_TITLE, "自购-支付");
        intent.putExtra(DingDanActivity.DINGDAN_SOURCE, 20);
        if (!TextUtils.isEmpty(AppConfig.getInstance(getActivity()).getAtlToken())) {
            intent.setClass(getActivity(), DingDanActivity.class);
        } else {
            showToast(getString(R.string.login_first));
            intent.putExtra("login_source", 20);
            intent.setClass(getActivity(), NewLoginActivity.class);
        }
        startActivity(intent);
    }

    /** Splits an odds list, or null when it does not hold count values. */
    protected static String[] odds(String list, int count) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        String[] values = list.split(",");
        return values.length == count ? values : null;
    }

    /** Joins the codes of the picks of one play with the separator. */
    protected static String join(Collection<Option> picks, String play, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Option option : picks) {
            if (option.play.equals(play)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(option.code);
            }
        }
        return builder.toString();
    }

    private class MatchAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        MatchAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_sports_match, parent, false);
            }
            LotteryFootBall match = mShown.get(position);
            StringBuilder info = new StringBuilder();
            if (!TextUtils.isEmpty(match.getName())) {
                info.append(match.getName()).append("  ");
            }
            if (!TextUtils.isEmpty(match.getMname())) {
                info.append(match.getMname()).append("  ");
            }
            if (!TextUtils.isEmpty(match.getEt())) {
                info.append(match.getEt()).append("截止");
            }
            ((TextView) convertView.findViewById(R.id.sports_match_info)).setText(info);
            String close = TextUtils.isEmpty(match.getClose()) ? "" : "(" + match.getClose() + ")";
            ((TextView) convertView.findViewById(R.id.sports_match_teams)).setText(
                    match.getHn() + close + " VS " + match.getGn());
            StringBuilder picks = new StringBuilder();
            for (Option option : picksOf(match)) {
                if (picks.length() > 0) {
                    picks.append("  ");
                }
                picks.append(option.text);
            }
            ((TextView) convertView.findViewById(R.id.sports_match_picks)).setText(
                    picks.length() == 0 ? "点击选择投注内容" : picks);
            return convertView;
        }
    }

    /**
     * The match list of a page: one "row" a match with its number (name), league (mname), teams
     * (hn, gn), end of sale (et), handicap (close), 单关 sale flags (isale) and its odds, which the
     * page reads. A "Resp" code other than "0" answers what 1 with its desc.
     */
    private class MatchListRequest extends ApiRequest {

        MatchListRequest(android.content.Context context, Handler handler, String url) {
            super(context, handler, url);
            setMethod("GET");
        }

        @Override
        protected void parseStream(InputStream is) throws XmlPullParserException, IOException {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "utf-8");
            ArrayList<LotteryFootBall> matches = new ArrayList<LotteryFootBall>();
            String code = null;
            String desc = null;
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    if ("Resp".equals(parser.getName())) {
                        code = parser.getAttributeValue(null, "code");
                        desc = parser.getAttributeValue(null, "desc");
                    } else if ("row".equals(parser.getName())) {
                        LotteryFootBall match = new LotteryFootBall();
                        match.setItemid(parser.getAttributeValue(null, "itemid"));
                        match.setName(parser.getAttributeValue(null, "name"));
                        match.setMname(parser.getAttributeValue(null, "mname"));
                        match.setHn(parser.getAttributeValue(null, "hn"));
                        match.setGn(parser.getAttributeValue(null, "gn"));
                        match.setEt(parser.getAttributeValue(null, "et"));
                        match.setClose(parser.getAttributeValue(null, "close"));
                        match.setIsale(parser.getAttributeValue(null, "isale"));
                        match.setCl(parser.getAttributeValue(null, "cl"));
                        readOdds(parser, match);
                        if (!TextUtils.isEmpty(match.getItemid())) {
                            matches.add(match);
                        }
                    }
                }
                type = parser.next();
            }
            Message msg = Message.obtain();
            if (code != null && !"0".equals(code)) {
                msg.what = 1;
                msg.obj = desc;
            } else {
                msg.what = 176;
                msg.obj = matches;
            }
            getHandler().sendMessage(msg);
        }
    }
}
