/*
 * Binds a two-column lottery list: each row shows entries 2p and 2p+1 of a description list loaded
 * from the database, and a trailing odd entry leaves the right half invisible. HomeInfo records,
 * keyed by gid, decide the rotating info text, the result badge and whether the description stays
 * visible. Entries with gid "10002" or "10001" expand a nested child list in their row instead of
 * opening the lottery. Two adapter-wide booleans remember which of these is expanded. Multi-line
 * info switchers are registered with LotteryTicketManager, and stopPolling is called with the gid
 * whenever an expanded list closes.
 */
package com.lormevio.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.HomeInfo;
import com.lormevio.data.LotteryDesc;
import com.lormevio.database.LotteryDescControl;
import com.lormevio.lottery.LotteryTicketManager;
import com.lormevio.ui.InnerListView;
import com.lormevio.ui.LotteryTextSwitcher;
import com.lormevio.utils.AppConfig;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class BuycenterAdapter extends BaseAdapter {

    /**
     * Also the only source of Context here: database loads, AppConfig, resources and the child
     * adapters all use mInflater.getContext().
     */
    LayoutInflater mInflater;

    private static final String TAG = "BuycenterAdapter";

    /**
     * Flat list in display order; getCount, getView and getSecondGid map row p to indexes p*2 and
     * p*2+1.
     */
    private ArrayList<LotteryDesc> mDatas;

    /**
     * Home info keyed by the remapped gid that updateInfoData stores, then looked up with
     * LotteryDesc gids in getView and handed to each child adapter in initList.
     */
    HashMap<String, HomeInfo> mHomeInfo = new HashMap<String, HomeInfo>(0);

    /** 是否显示11选五列表 */
    boolean isShow115List = false;

    /** 是否显示快三列表 */
    boolean isShowKuai3List = false;

    /**
     * Loads the descriptions synchronously on construction, so getCount can be called right away
     * if the load returns a list.
     */
    public BuycenterAdapter(LayoutInflater inflater) {
        mInflater = inflater;
        Context context = mInflater.getContext();
        mDatas = LotteryDescControl.getInstance(context).loadDescsFromDb(context);
    }

    /**
     * Description: 重新加载数据
     */
    public void reloadData() {
        // The manager refresh comes before notifyDataSetChanged, so the rebinding that re-adds
        // switchers in getView happens after it.
        Context context = mInflater.getContext();
        mDatas = LotteryDescControl.getInstance(context).loadDescsFromDb(context);
        LotteryTicketManager.getInstance().refresh();
        notifyDataSetChanged();
    }

    /**
     * True when AppConfig reports stored credentials for the inflater's context.
     */
    private boolean getLoginMsg() {
        return AppConfig.getInstance(mInflater.getContext()).hasAtlCredentials();
    }

    /**
     * A null argument is ignored and the old map kept; any non-null list, even an empty one, first
     * clears the map.
     */
    public void updateInfoData(ArrayList<HomeInfo> homeInfos) {
        if (homeInfos != null) {
            mHomeInfo.clear();
            for (HomeInfo homeInfo : homeInfos) {
                // Three incoming gids are rewritten before storing: "900" becomes "70", "940"
                // becomes "71", "850" becomes "85"; others are kept as is. Duplicate keys keep the
                // last entry, so a "900" record followed by a "70" record leaves only the "70"
                // one.
                String gid = homeInfo.getGid();
                if ("900".equals(gid)) {
                    gid = "70";
                } else if ("940".equals(gid)) {
                    gid = "71";
                } else if ("850".equals(gid)) {
                    gid = "85";
                }
                mHomeInfo.put(gid, homeInfo);
            }
            LotteryTicketManager.getInstance().refresh();
            notifyDataSetChanged();
        }
    }

    /**
     * True for a null list as well as an empty one.
     */
    public boolean isDataNull() {
        return mDatas == null || mDatas.size() == 0;
    }

    @Override
    public int getCount() {
        // Rows are the list size divided by two, rounded up: 4 entries give 2 rows, 5 entries give
        // 3. Expects mDatas to be non-null.
        int count = mDatas.size();
        return count % 2 == 0 ? count / 2 : count / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat list directly by position.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The hour comes from the device's default time zone; the locale does not change it. Night is
     * 22:00 through 01:59, so hour 23 or 1 gives true and hour 2 gives false.
     */
    public boolean isNightTime() {
        int hour = Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY);

        return hour < 2 || hour >= 22;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view keeps the previous row's visibilities, which is why each branch below
        // sets them explicitly.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_buycenter, parent, false);
        }

        final int datasize = mDatas.size();

        // The left entry is index position*2; since position is below getCount, that index always
        // exists.
        LotteryDesc data = mDatas.get(position * 2);

        final InnerListView childList = (InnerListView) ViewFinder.findView(convertView, R.id.childlist);

        View firstLayout = ViewFinder.findView(convertView, R.id.first);

        ImageView first_icon_iv = (ImageView) ViewFinder.findView(convertView, R.id.icon_first);

        TextView firstTitleView = (TextView) ViewFinder.findView(convertView, R.id.title_first);

        TextView firstDescView = (TextView) ViewFinder.findView(convertView, R.id.desc_first);

        TextView firstResultView = (TextView) ViewFinder.findView(convertView, R.id.kaijiang_first);

        final ImageView firstFlag = (ImageView) ViewFinder.findView(convertView, R.id.flag_first);

        final LotteryTextSwitcher firstInfo = (LotteryTextSwitcher) ViewFinder.findView(convertView, R.id.switcher_first);

        final ImageView firstHorizontalLine = (ImageView) ViewFinder.findView(convertView, R.id.first_horizontal_line);

        final ImageView verticalLine = (ImageView) ViewFinder.findView(convertView, R.id.vertical_line);

        final View verticalDivider = ViewFinder.findView(convertView, R.id.vertical_divider);

        View secondLayout = ViewFinder.findView(convertView, R.id.second);

        ImageView second_icon_iv = (ImageView) ViewFinder.findView(convertView, R.id.icon_second);

        TextView secondTitleView = (TextView) ViewFinder.findView(convertView, R.id.title_second);

        TextView secondDescView = (TextView) ViewFinder.findView(convertView, R.id.desc_second);

        TextView secondResultView = (TextView) ViewFinder.findView(convertView, R.id.kaijiang_second);

        final ImageView secondFlag = (ImageView) ViewFinder.findView(convertView, R.id.flag_second);

        final LotteryTextSwitcher secondInfo = (LotteryTextSwitcher) ViewFinder.findView(convertView, R.id.switcher_second);

        final ImageView secondHorizontalLine = (ImageView) ViewFinder.findView(convertView, R.id.second_horizontal_line);

        // Final so the click listener can compare it at click time.
        final String firstGid = data.getGid();

        firstTitleView.setText(data.getTitle());

        String first_desc = data.getDesc();

        first_icon_iv.setImageResource(data.getIconRes());

        // With showInfo set, the description is shown first and is overridden below only when home
        // info exists for this gid.
        if (data.isShowInfo()) {
            firstInfo.setVisibility(View.GONE);
            firstDescView.setVisibility(View.VISIBLE);
            firstDescView.setText(first_desc);

            if (mHomeInfo.containsKey(firstGid)) {
                HomeInfo homeInfo = mHomeInfo.get(firstGid);
                String totalPool = homeInfo.getTotalPool();
                String betNum = homeInfo.getBetNum();
                String winNum = homeInfo.getWinNum();
                String trialNum = homeInfo.getTrialNum();
                // Any one meaningful value is enough. For example, betNum "12" with the rest empty
                // or "0" yields a single line, which is set without animation. Two or more lines
                // are tagged with the gid and handed to the manager, which is started if idle.
                if (isMeaningfulText(totalPool) || isMeaningfulText(betNum) || isMeaningfulText(winNum) || isMeaningfulText(trialNum)) {
                    firstInfo.setVisibility(View.VISIBLE);
                    CharSequence[] contents = formatSwitcherText(homeInfo);
                    if (contents.length == 1) {
                        firstInfo.setTextWithountAnim(contents[0]);
                    } else if (contents.length > 1) {
                        firstInfo.setContents(contents);
                        // 以gid作为tag
                        firstInfo.setTag(firstGid);
                        LotteryTicketManager.getInstance().addSwitcher(firstInfo);
                        if (!LotteryTicketManager.getInstance().isRunning()) {
                            LotteryTicketManager.getInstance().start();
                        }
                    }

                    // For gids other than "01" and "50" the switcher is hidden again after setup,
                    // although a multi-line switcher has still been registered with the manager.
                    if (!"01".equals(firstGid) && !"50".equals(firstGid))
                        firstInfo.setVisibility(View.GONE);

                    firstDescView.setVisibility(View.GONE);

                } else {
                    // Home info exists but carries nothing meaningful, so the plain description is
                    // used and blank text collapses its view.
                    firstInfo.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(first_desc)) {
                        firstDescView.setVisibility(View.GONE);
                    } else {
                        firstDescView.setVisibility(View.VISIBLE);
                        firstDescView.setText(first_desc);
                    }
                }
            }
        } else {
            // Without showInfo, home info is ignored for the text and only the description, if
            // non-empty, is shown.
            if (TextUtils.isEmpty(first_desc)) {
                firstDescView.setVisibility(View.GONE);
            } else {
                firstDescView.setVisibility(View.VISIBLE);
                firstDescView.setText(first_desc);
            }
            firstInfo.setVisibility(View.GONE);
        }

        // Runs after all branches above and wins: the description ends up hidden for every gid
        // except "01" and "50".
        hideDescView(firstGid, firstDescView);

        // Flag type 1 is the only value that shows a badge here.
        int firstFlagType = data.getFlagType();
        if (firstFlagType == 1) {
            firstFlag.setVisibility(View.VISIBLE);
            firstFlag.setImageResource(R.drawable.buycenter_flag_jiajiang);
        } else {
            firstFlag.setVisibility(View.GONE);
        }

        // The result view is shown only when home info exists and its result flag is exactly "1".
        if (mHomeInfo.containsKey(firstGid)) {
            HomeInfo info = mHomeInfo.get(firstGid);
            if ("1".equals(info.getResultFlag())) {
                firstResultView.setVisibility(View.VISIBLE);
            } else {
                firstResultView.setVisibility(View.GONE);
            }
        } else {
            firstResultView.setVisibility(View.GONE);
        }
        // Off-sale replaces the badge image even when flag type is 1; otherwise a type-1 badge set
        // above is left alone.
        if (data.isOffSale()) {
            firstFlag.setVisibility(View.VISIBLE);
            firstFlag.setImageResource(R.drawable.buycenter_flag_offsale);
        } else {
            if (firstFlagType != 1) {
                firstFlag.setVisibility(View.GONE);
            }
        }

        // Only "10002" and "10001" toggle the child list; every other gid opens the lottery.
        firstLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("10002".equals(firstGid)) {// 如果是11选五

                    // Collapse: clears the flag, hides the list, stops polling for this gid and
                    // restores the divider in place of the connecting lines.
                    if (isShow115List) {// 如果已经显示11选五列表则需要隐藏
                        isShow115List = false;
                        childList.setVisibility(View.GONE);
                        LotteryTicketManager.getInstance().stopPolling("10002");
                        firstHorizontalLine.setVisibility(View.GONE);
                        verticalLine.setVisibility(View.GONE);
                        verticalDivider.setVisibility(View.VISIBLE);
                    } else {
                        // Expand. Only a partner of the other expandable gid in this same row is
                        // collapsed. If that entry sits in another row, both flags can be true at
                        // once.
                        isShow115List = true;
                        String secondGid = getSecondGid(position);
                        if ("10001".equals(secondGid)) {// 如果第二个是快三，则需要隐藏快三列表
                            if (isShowKuai3List) {
                                // Polling is stopped only if that list was actually open; the flag
                                // is cleared either way.
                                LotteryTicketManager.getInstance().stopPolling("10001");
                            }
                            isShowKuai3List = false;
                            secondHorizontalLine.setVisibility(View.GONE);
                        }
                        childList.setVisibility(View.VISIBLE);
                        // Builds a fresh child adapter on every expand.
                        initList(childList, "10002");
                        firstHorizontalLine.setVisibility(View.VISIBLE);
                        verticalLine.setVisibility(View.VISIBLE);
                        verticalDivider.setVisibility(View.GONE);
                    }
                } else if ("10001".equals(firstGid)) {
                    if (isShowKuai3List) {// 如果已经显示快三列表则需要隐藏
                        isShowKuai3List = false;
                        childList.setVisibility(View.GONE);
                        LotteryTicketManager.getInstance().stopPolling("10001");
                        firstHorizontalLine.setVisibility(View.GONE);
                        verticalLine.setVisibility(View.GONE);
                        verticalDivider.setVisibility(View.VISIBLE);
                    } else {
                        isShowKuai3List = true;
                        String secondGid = getSecondGid(position);
                        if ("10002".equals(secondGid)) {// 如果第二个是11选五，则需要隐藏11选五列表
                            if (isShow115List) {
                                LotteryTicketManager.getInstance().stopPolling("10002");
                            }
                            isShow115List = false;
                            secondHorizontalLine.setVisibility(View.GONE);
                        }
                        childList.setVisibility(View.VISIBLE);
                        // Same steps as the branch above, with the two gids swapped.
                        initList(childList, "10001");
                        firstHorizontalLine.setVisibility(View.VISIBLE);
                        verticalLine.setVisibility(View.VISIBLE);
                        verticalDivider.setVisibility(View.GONE);
                    }
                } else {
                    // Re-read from mDatas at click time, so after a reload it reflects the current
                    // list, not the one at bind time.
                    LotteryDesc data = mDatas.get(position * 2);
                    LotteryDescControl.openLottery(mInflater.getContext(), data);
                }
            }
        });

        // 如果是需要展开赛快三或者11选五则选中
        if ("10002".equals(firstGid) && isShow115List) {
            // The flags live on the adapter, not the view, so each bind re-applies the expansion,
            // creating a new child adapter each time.
            childList.setVisibility(View.VISIBLE);
            initList(childList, "10002");
            firstHorizontalLine.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            verticalDivider.setVisibility(View.GONE);
        } else if ("10001".equals(firstGid) && isShowKuai3List) {
            childList.setVisibility(View.VISIBLE);
            initList(childList, "10001");
            firstHorizontalLine.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            verticalDivider.setVisibility(View.GONE);
        } else {
            // Default for the left half; the right-half block below may still reopen the shared
            // child list.
            childList.setVisibility(View.GONE);
            firstHorizontalLine.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
            verticalDivider.setVisibility(View.VISIBLE);
        }

        /*
         * 最后一个为奇数时就得隐藏
         */
        if (position * 2 + 1 < datasize) {
            // A second entry exists only while position*2+1 is below the size: with 5 entries, row
            // 2 checks index 5, fails, and takes the invisible branch.
            secondLayout.setVisibility(View.VISIBLE);
            data = mDatas.get(position * 2 + 1);

            // Final for capture by the right-half click listener.
            final String secondGid = data.getGid();

            secondTitleView.setText(data.getTitle());

            String second_desc = data.getDesc();

            second_icon_iv.setImageResource(data.getIconRes());

            // Mirrors the left half's info and description logic for the right entry.
            if (data.isShowInfo()) {
                secondInfo.setVisibility(View.GONE);
                secondDescView.setVisibility(View.VISIBLE);
                secondDescView.setText(second_desc);
                if (mHomeInfo.containsKey(secondGid)) {
                    HomeInfo homeInfo = mHomeInfo.get(secondGid);
                    String totalPool = homeInfo.getTotalPool();
                    String betNum = homeInfo.getBetNum();
                    String winNum = homeInfo.getWinNum();
                    String trialNum = homeInfo.getTrialNum();
                    if (isMeaningfulText(totalPool) || isMeaningfulText(betNum) || isMeaningfulText(winNum) || isMeaningfulText(trialNum)) {
                        secondInfo.setVisibility(View.VISIBLE);
                        CharSequence[] contents = formatSwitcherText(homeInfo);
                        if (contents.length == 1) {
                            secondInfo.setTextWithountAnim(contents[0]);
                        } else if (contents.length > 1) {
                            secondInfo.setContents(contents);
                            secondInfo.setTag(secondGid);
                            LotteryTicketManager.getInstance().addSwitcher(secondInfo);
                            if (!LotteryTicketManager.getInstance().isRunning()) {
                                LotteryTicketManager.getInstance().start();
                            }
                        }

                        // Same "01"/"50" rule as the left half.
                        if (!"01".equals(secondGid) && !"50".equals(secondGid))
                            secondInfo.setVisibility(View.GONE);

                        secondDescView.setVisibility(View.GONE);

                    } else {
                        if (TextUtils.isEmpty(second_desc)) {
                            secondDescView.setVisibility(View.GONE);
                        } else {
                            secondDescView.setVisibility(View.VISIBLE);
                            secondDescView.setText(second_desc);
                        }
                    }
                }
            } else {
                secondInfo.setVisibility(View.GONE);
                if (TextUtils.isEmpty(second_desc)) {
                    secondDescView.setVisibility(View.GONE);
                } else {
                    secondDescView.setVisibility(View.VISIBLE);
                    secondDescView.setText(second_desc);
                }
            }

            // Same final override as the left half.
            hideDescView(secondGid, secondDescView);

            int secondFlagType = data.getFlagType();

            if (secondFlagType == 1) {
                secondFlag.setVisibility(View.VISIBLE);
                secondFlag.setImageResource(R.drawable.buycenter_flag_jiajiang);
            } else {
                secondFlag.setVisibility(View.GONE);
            }

            // Result view follows the same resultFlag "1" rule as the left half.
            if (mHomeInfo.containsKey(secondGid)) {
                HomeInfo homeInfo = mHomeInfo.get(secondGid);
                if ("1".equals(homeInfo.getResultFlag())) {
                    secondResultView.setVisibility(View.VISIBLE);
                } else {
                    secondResultView.setVisibility(View.GONE);
                }

            } else {
                secondResultView.setVisibility(View.GONE);
            }

            // Same off-sale precedence over the type-1 badge as the left half.
            if (data.isOffSale()) {
                secondFlag.setVisibility(View.VISIBLE);
                secondFlag.setImageResource(R.drawable.buycenter_flag_offsale);
            } else {
                if (secondFlagType != 1) {
                    secondFlag.setVisibility(View.GONE);
                }
            }

            // Mirrors the left listener but checks firstGid for the partner to collapse and draws
            // the right connecting line.
            secondLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if ("10002".equals(secondGid)) {// 如果是11选五

                        if (isShow115List) {// 如果已经显示11选五列表则需要隐藏
                            isShow115List = false;
                            childList.setVisibility(View.GONE);
                            LotteryTicketManager.getInstance().stopPolling("10002");
                            secondHorizontalLine.setVisibility(View.GONE);
                            verticalLine.setVisibility(View.GONE);
                            verticalDivider.setVisibility(View.VISIBLE);
                        } else {
                            isShow115List = true;
                            if ("10001".equals(firstGid)) {// 如果第一个是快三，则需要隐藏快三列表
                                if (isShowKuai3List) {
                                    LotteryTicketManager.getInstance().stopPolling("10001");
                                }
                                isShowKuai3List = false;
                                firstHorizontalLine.setVisibility(View.GONE);
                            }
                            childList.setVisibility(View.VISIBLE);
                            initList(childList, "10002");
                            secondHorizontalLine.setVisibility(View.VISIBLE);
                            verticalLine.setVisibility(View.VISIBLE);
                            verticalDivider.setVisibility(View.GONE);
                        }
                    } else if ("10001".equals(secondGid)) {
                        if (isShowKuai3List) {// 如果已经显示快三列表则需要隐藏
                            isShowKuai3List = false;
                            childList.setVisibility(View.GONE);
                            LotteryTicketManager.getInstance().stopPolling("10001");
                            secondHorizontalLine.setVisibility(View.GONE);
                            verticalLine.setVisibility(View.GONE);
                            verticalDivider.setVisibility(View.VISIBLE);
                        } else {
                            isShowKuai3List = true;
                            if ("10002".equals(firstGid)) {// 如果第一个是11选五，则需要隐藏11选五列表
                                if (isShow115List) {
                                    LotteryTicketManager.getInstance().stopPolling("10002");
                                }
                                isShow115List = false;
                                firstHorizontalLine.setVisibility(View.GONE);
                            }
                            childList.setVisibility(View.VISIBLE);
                            initList(childList, "10001");
                            secondHorizontalLine.setVisibility(View.VISIBLE);
                            verticalLine.setVisibility(View.VISIBLE);
                            verticalDivider.setVisibility(View.GONE);

                        }
                    } else {
                        // Re-read at click time from index position*2+1, as in the left listener.
                        LotteryDesc data = mDatas.get(position * 2 + 1);
                        LotteryDescControl.openLottery(mInflater.getContext(), data);
                    }
                }
            });
            // If neither expandable case matches, only the right line is hidden, and the child
            // list keeps whatever the left half decided.
            if ("10002".equals(secondGid) && isShow115List) {
                childList.setVisibility(View.VISIBLE);
                initList(childList, "10002");
                secondHorizontalLine.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
                verticalDivider.setVisibility(View.GONE);
            } else if ("10001".equals(secondGid) && isShowKuai3List) {
                childList.setVisibility(View.VISIBLE);
                initList(childList, "10001");
                secondHorizontalLine.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
                verticalDivider.setVisibility(View.GONE);
            } else {
                secondHorizontalLine.setVisibility(View.GONE);
            }

        } else {
            // INVISIBLE keeps the half's layout space, so the left entry keeps its width in the
            // last odd row.
            secondLayout.setVisibility(View.INVISIBLE);
            secondLayout.setClickable(false);
        }
        return convertView;
    }

    /**
     * 描述：除gid为01、50的彩种外，隐藏描述
     */
    private void hideDescView(String gid, TextView descView) {
        // Gids are compared case-insensitively here, while the switcher checks in getView use
        // exact equals.
        if (!"01".equalsIgnoreCase(gid) && !"50".equalsIgnoreCase(gid))
            descView.setVisibility(View.GONE);

    }

    /**
     * Each call replaces the list's adapter with a new one for the given gid and the current
     * home-info map.
     */
    private void initList(ListView list, String gid) {
        BuyCenterItemAdapter adapter = new BuyCenterItemAdapter(mInflater.getContext(), gid);
        if (mHomeInfo != null) {
            adapter.setHomeInfoData(mHomeInfo);
        }
        list.setAdapter(adapter);
    }

    /**
     * Null when the row has no second entry, which never equals either expandable gid in the
     * callers.
     */
    private String getSecondGid(int position) {
        String gid = null;
        if (position * 2 + 1 < mDatas.size()) {
            gid = mDatas.get(position * 2 + 1).getGid();
        }
        return gid;
    }

    /**
     * Description:判断传进来的String是否是有意义的
     */
    private boolean isMeaningfulText(String text) {
        // Non-empty and not exactly "0"; values such as "0.00" or " " still count as meaningful.
        return !TextUtils.isEmpty(text) && !"0".equals(text);
    }

    @SuppressWarnings("deprecation")
    private CharSequence[] formatSwitcherText(HomeInfo homeInfo) {
        String totalPool = homeInfo.getTotalPool();
        String betNum = homeInfo.getBetNum();
        String winNum = homeInfo.getWinNum();
        String trialNum = homeInfo.getTrialNum();

        int size = 0;
        if (isMeaningfulText(totalPool)) {
            ++size;
        }
        if (isMeaningfulText(betNum)) {
            ++size;
        }
        if (isMeaningfulText(winNum)) {
            ++size;
        }
        if (isMeaningfulText(trialNum)) {
            ++size;
        }

        // Empty when nothing is meaningful. Both getView callers check for a meaningful field
        // first, so they always receive at least one line.
        SpannableString[] strings = new SpannableString[size];

        int index = 0;

        // One span object is attached to every line; the deprecated getColor call is why the
        // warning is suppressed.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mInflater.getContext().getResources().getColor(R.color.lottery_pool_span_color));

        if (isMeaningfulText(totalPool)) {
            String prefix = "奖池 : ";
            SpannableString spannableString = new SpannableString(prefix + totalPool);
            // Colors only the value after the prefix, from its end to the string's end.
            spannableString.setSpan(colorSpan, prefix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strings[index++] = spannableString;
        }

        if (isMeaningfulText(betNum)) {
            String suffix = "人已购";
            SpannableString spannableString = new SpannableString(betNum + suffix);
            // Colors from the start up to the first occurrence of the suffix, so only the number
            // is colored. If betNum itself contained the suffix text, the span would end earlier.
            spannableString.setSpan(colorSpan, 0, spannableString.toString().indexOf(suffix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strings[index++] = spannableString;
        }

        if (isMeaningfulText(winNum)) {
            String suffix = "人中奖";
            SpannableString spannableString = new SpannableString(winNum + suffix);
            // Same coloring rule as the buyer line, for the winner count.
            spannableString.setSpan(colorSpan, 0, spannableString.toString().indexOf(suffix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strings[index++] = spannableString;
        }

        if (isMeaningfulText(trialNum)) {
            String prefix = "试机号 : ";
            SpannableString spannableString = new SpannableString(prefix + trialNum);
            // Prefix-style coloring like the pool line, for the trial number.
            spannableString.setSpan(colorSpan, prefix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strings[index++] = spannableString;
        }

        return strings;
    }
}
