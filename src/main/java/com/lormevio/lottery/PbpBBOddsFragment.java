/*
 * Shows the odds for one basketball match in three tabs, handicap, over/under and win/lose, each
 * loaded from its own URL and kept in its own list. Tapping a tab calls changeShowType, which
 * restyles the tabs, swaps the column header and then shows the cached list or calls loadData.
 * Requests post to the shared mHandler, which stores each reply under the tab given in msg.arg1
 * and refreshes the adapter only while that tab is still shown. setItemId and onFocusChange start
 * loading from outside, and the visibility callbacks time how long the page is seen for analytics.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.PbpBBOddsAdapter;
import com.lormevio.adapters.ViewFinder;
import com.lormevio.data.OddsItem;
import com.lormevio.interfaces.IFocusChange;
import com.lormevio.net.PlayerListRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XScrollView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

/**
 * 比分直播详情赔率页面.
 */
public class PbpBBOddsFragment extends BaseFragment implements View.OnClickListener, IFocusChange {

    private static final boolean DEBUG = false;
    public static final String TAG = "PbpBBOddsFragment";

    /**
     * These values also serve as indexes into the tab and header arrays in changeShowType, and as
     * the type passed to each request.
     */
    public static final int TYPE_RF = 0;// 让分
    public static final int TYPE_DXF = 1;// 大小分
    public static final int TYPE_SF = 2;// 胜负

    /**
     * A source-only marker on changeShowType's parameter. It is dropped at compile time and checks
     * nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PbpBBOddsType{}

    private String mItemId;
    private LinearLayout mTitleContainer;
    private LinearLayout mLayoutOdds;
    private PlayerListRequest mOddsRunnable;
    /**
     * The tab of the most recently started request, compared with mShowType in loadData to decide
     * whether a new request may start.
     */
    private int mRequestType = TYPE_RF;
    EmptyView mEmptyView;
    /**
     * Each list stays null until a reply for its tab arrives, and null is read as "not loaded" by
     * onFocusChange and tryLoadData.
     */
    private List<OddsItem> mSavedDataRF;// 让分的数据
    private List<OddsItem> mSavedDataDXF;// 大小分的数据
    private List<OddsItem> mSavedDataSF;// 胜负的数据
    private ProgressDialog mLoading;
    private View mRootView;
    private PbpBBOddsAdapter mAdapter;
    private View mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pbp_bb_odds, container, false);
        mTitleContainer = (LinearLayout) mRootView.findViewById(R.id.odd_title_container);
        // 滚动效果需要时添加.
        XScrollView mRefreshScrollView = (XScrollView) ViewFinder.findView(mRootView, R.id.refreshView);
        // Scrolling of the outer view is turned off, but mHandler still calls onRefreshComplete on
        // it after every reply.
        mRefreshScrollView.setAllowScroll(false);

        // 让分
        ViewFinder.findView(mRootView, R.id.odd_title_rf).setOnClickListener(this);
        // 大小分
        ViewFinder.findView(mRootView, R.id.odd_title_dxf).setOnClickListener(this);
        // 胜负
        ViewFinder.findView(mRootView, R.id.odd_title_sf).setOnClickListener(this);

        mEmptyView = (EmptyView) mRootView.findViewById(R.id.emptyview);
        ListView mListOdds = (ListView) mRootView.findViewById(R.id.odd_list);
        mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                loadData();
            }
        });
        mHeaderView = mRootView.findViewById(R.id.odds_header);
        mLayoutOdds = (LinearLayout) mRootView.findViewById(R.id.layoutodds);

        // A one-pixel-high coloured row is added after the last odds row to serve as a closing
        // divider.
        View footerView = new View(getActivity());
        footerView.setBackgroundColor(getResources().getColor(R.color.score_credit_didiver_color));
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        footerView.setLayoutParams(params);
        mListOdds.addFooterView(footerView);

        // The adapter receives whatever mItemId holds when the view is created.
        mAdapter = new PbpBBOddsAdapter(inflater, mItemId);
        mListOdds.setAdapter(mAdapter);
        return mRootView;
    }

    /**
     * Loads only when focus is gained and the current tab's list is null. An empty list counts as
     * loaded here, while tryLoadData would reload it.
     */
    @Override
    public void onFocusChange(boolean focusChange) {
        if (focusChange && getSavedData() == null) {
            loadData();
        }
    }

    /**
     * While the fragment is not visible, loading waits for onFocusChange or a tab click.
     */
    public void setItemId(String itemId) {
        this.mItemId = itemId;
        if (isVisible()) {
            loadData();
        }
    }

    private void showLoading() {
        if (mLoading == null) {
            mLoading = Utility.createProgressDialog(getActivity());
        } else if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    private void hideLoading() {
        if (mLoading != null && mLoading.isShowing())
            mLoading.dismiss();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((XScrollView) ViewFinder.findView(mRootView, R.id.refreshView)).onRefreshComplete();
            hideLoadingProgress();
            switch (msg.what) {
                case 176:
                    List<OddsItem> data = (List<OddsItem>) msg.obj;
                    updateEmptyView(data);
                    // arg1 is read as the tab the reply belongs to. For example, if over/under is
                    // requested and the user then switches to win/lose, the over/under reply
                    // arrives with arg1 1 and is stored in mSavedDataDXF. mShowType is 2, so the
                    // table on screen is left alone.
                    int showType = msg.arg1;
                    switch (showType) {
                        case TYPE_RF:
                            mSavedDataRF = data;
                            break;
                        case TYPE_DXF:
                            mSavedDataDXF = data;
                            break;
                        case TYPE_SF:
                            mSavedDataSF = data;
                            break;
                        default:
                            break;
                    }
                    if (mShowType == showType) {
                        // 请求的类型就是当前显示的类型时刷新界面.
                        changeShowTypeData();
                    }
                    break;
                // A failure only shows the empty view and leaves the caches untouched, so the next
                // focus or tab click tries again.
                case 2:
                    updateEmptyView(null);
                    break;
                default:
                    break;
            }
        }
    };

    private int mShowType = TYPE_RF;// 当前显示的类型.

    /**
     * For type 1, index 1 in both arrays matches: the over/under tab is highlighted, its header is
     * shown, and the other two tabs are reset. tryLoadData then shows the cached rows or fetches
     * them.
     */
    private void changeShowType(@PbpBBOddsType int type) {
        mShowType = type;
        TextView[] views = new TextView[]{(TextView) ViewFinder.findView(mRootView, R.id.odd_title_rf),
                (TextView) ViewFinder.findView(mRootView, R.id.odd_title_dxf),
                (TextView) ViewFinder.findView(mRootView, R.id.odd_title_sf)};

        // 刷新3个TabView背景
        for (int i = 0; i < views.length; i++) {
            if (i == mShowType) {
                views[i].setBackgroundColor(getResources().getColor(R.color.score_area_title_color));
                views[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                views[i].setBackgroundResource(R.drawable.rect_white_bg_shape);
                views[i].setTextColor(getResources().getColor(R.color.score_area_title_color));
            }
        }

        // 设置标题显示/隐藏
        View[] headerViews = new View[]{ViewFinder.findView(mHeaderView, R.id.odd_rf_header),
                ViewFinder.findView(mHeaderView, R.id.odd_dxf_header),
                ViewFinder.findView(mHeaderView, R.id.odd_sf_header)};
        for (int i = 0; i < headerViews.length; i++) {
            headerViews[i].setVisibility(i == mShowType ? View.VISIBLE : View.GONE);
        }

        tryLoadData();
    }

    private void changeShowTypeData() {
        // The type is set before the data, so the adapter lays out the new rows for the matching
        // tab.
        mAdapter.setShowType(mShowType);
        mAdapter.updateData(getSavedData(), false);
    }

    /**
     * Unknown types fall through to null, which callers treat as not yet loaded.
     */
    private List<OddsItem> getSavedData() {
        List<OddsItem> savedData = null;
        switch (mShowType) {
            case TYPE_RF:
                savedData = mSavedDataRF;
                break;
            case TYPE_DXF:
                savedData = mSavedDataDXF;
                break;
            case TYPE_SF:
                savedData = mSavedDataSF;
                break;
            default:
                break;
        }
        return savedData;
    }

    private void tryLoadData() {
        List<OddsItem> data = getSavedData();
        // Both a null list and an empty list trigger a fetch. Only a non-empty cache is shown
        // without going to the network.
        if (data == null || data.size() <= 0) {
            loadData();
        } else {
            // 刷新界面.
            updateEmptyView(data);
            changeShowTypeData();
        }
    }

    /**
     * An unknown mShowType returns before any request is made.
     */
    private void loadData() {
        AppConfig appConfig = AppConfig.getInstance(getActivity());
        String requestUrl;
        switch (mShowType) {
            case TYPE_RF:
                requestUrl = appConfig.getYaXmlUrl(mItemId);
                break;
            case TYPE_DXF:
                requestUrl = appConfig.getDxXmlUrl(mItemId);
                break;
            case TYPE_SF:
                requestUrl = appConfig.getOuXmlUrl(mItemId);
                break;
            default:
                return;
        }

        // Only one request per tab runs at a time. Calls made while one for the current tab is
        // running start no new request.
        if (mOddsRunnable == null || !mOddsRunnable.isRunning() || mRequestType != mShowType) {
            // A request that reports it should retry is cancelled before being replaced. A running
            // request for another tab is left running, and its reply is still cached through arg1.
            if (mOddsRunnable != null && mOddsRunnable.shouldRetry()) {
                mOddsRunnable.onCancelled();
            }
            showLoadingProgress();
            //把请求的类型也附带过去.
            mRequestType = mShowType;
            // mShowType is passed so that the reply can name its tab in arg1.
            mOddsRunnable = new PlayerListRequest(getActivity(), mHandler, requestUrl, mShowType);
            mOddsRunnable.enqueue();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.odd_title_rf:// 让分.
                changeShowType(TYPE_RF);
                break;
            case R.id.odd_title_dxf:// 大小分.
                changeShowType(TYPE_DXF);
                break;
            case R.id.odd_title_sf:// 胜负.
                changeShowType(TYPE_SF);
                break;
        }
    }

    /**
     * The title bar follows a static network flag, but it is forced visible whenever data is
     * passed. Only null counts as no data, so an empty but non-null list still shows the odds
     * layout.
     */
    private void updateEmptyView(List<OddsItem> data) {
        if (WeiCai.isNetworkConnected) {
            mTitleContainer.setVisibility(View.VISIBLE);
        } else {
            mTitleContainer.setVisibility(View.GONE);
        }
        if (data == null) {// 数据为空时显示空视图.
            mLayoutOdds.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {// 数据不为空时
            if (mTitleContainer.getVisibility() != View.VISIBLE) {// 如果标题栏隐藏就显示出来.
                mTitleContainer.setVisibility(View.VISIBLE);
            }
            mLayoutOdds.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * startTime is 0 when no visible period is being timed, which is what the report guard below
     * relies on.
     */
    private long startTime = 0;
    private long endTime = 0;

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {// 可能在 onResume 之前被调用, 所以先判断是否已 resume.
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

    /**
     * Becoming visible starts the timer. Becoming hidden sends one duration report and clears the
     * timer.
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean oldShowState) {
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis();
            MobclickAgent.onPageStart("peilv_fangwenshijian");
        } else {
            if (startTime != 0) {// 防止重复统计
                endTime = System.currentTimeMillis();
                // For example, visible from t=10,000 to t=25,000 gives 15,000 ms, sent as the
                // event value 15000.
                long time = endTime - startTime;
                startTime = 0;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("peilv", "赔率访问时间");
                MobclickAgent.onEventValue(getActivity(), "peilv_fangwenshijian", map, (int) time);
                MobclickAgent.onPageEnd("peilv_fangwenshijian");
            }
        }
    }
}
