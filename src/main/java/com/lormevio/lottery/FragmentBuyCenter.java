package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imbryk.viewPager.LoopViewPager;
import com.lormevio.adapters.BuycenterAdapter;
import com.lormevio.data.BannerData;
import com.lormevio.data.LotteryFootBall;
import com.lormevio.database.BannerControl;
import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.theme.adapter.BannerAdapter;
import com.lormevio.net.AppStartInfoRequest;
import com.lormevio.net.HomeInfoRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

import java.util.ArrayList;

/**
 * 购彩大厅：广告栏、精选赛事和彩种列表（BuycenterAdapter），点彩种进入投注界面。
 */
public class FragmentBuyCenter extends BaseFragment implements BottomTabOnclickListener, XListView.IXListViewListener {

    public static final String ACTION_NEED_REFRESH_BUYCENTER_DATA = "ACTION_NEED_REFRESH_BUYCENTER_DATA";
    public static final String ACTION_NEED_REFRESH_BUYCENTER_BANNER = "ACTION_NEED_REFRESH_BUYCENTER_BANNER";
    public static final String ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA = "ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA";
    public static final String ACTION_JINGXUAN = "ACTION_JINGXUAN";

    private XListView mListView;
    private EmptyView mEmptyView;
    private BuycenterAdapter mBuycenterAdapter;
    private LoopViewPager mBannerPager;
    private BannerAdapter mBannerAdapter;
    private TextView mAdvertiseView;
    private View mJingxuanLayout;
    private TextView mJingxuanTitle;
    private LinearLayout mJingxuanList;
    private boolean mHasLoad = false;

    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            mListView.stopRefresh();
            switch (msg.what) {
                case 176:
                    mBuycenterAdapter.updateInfoData((ArrayList) msg.obj);
                    updateAdvertise();
                    break;
                case 1:
                case 2:
                    if (msg.obj != null) {
                        if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
                            showToast(getString(R.string.exception_request_data));
                        } else {
                            showToast(msg.obj.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_NEED_REFRESH_BUYCENTER_DATA.equals(action)) {
                mBuycenterAdapter.reloadData();
            } else if (ACTION_NEED_REFRESH_BUYCENTER_BANNER.equals(action)) {
                updateBanners();
            } else if (ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA.equals(action)) {
                // Login or logout: the list and the server data are fetched again.
                mBuycenterAdapter.reloadData();
                if (Utility.isNetworkAvailable(getActivity())) {
                    mListView.startAutoRefresh();
                }
            } else if (ACTION_JINGXUAN.equals(action)) {
                @SuppressWarnings("unchecked")
                ArrayList<LotteryFootBall> matches = (ArrayList<LotteryFootBall>) intent.getSerializableExtra("JUMP_JINGXUAN_DATA");
                updateJingxuan(matches);
            }
        }
    };

    public static FragmentBuyCenter newInstance() {
        return new FragmentBuyCenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buycenter, container, false);
        mListView = (XListView) view.findViewById(R.id.buycenter_list);
        mEmptyView = (EmptyView) view.findViewById(R.id.emptyview);
        mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                loadData();
            }
        });

        mBannerPager = (LoopViewPager) view.findViewById(R.id.buycenter_banner_pager);
        mAdvertiseView = (TextView) view.findViewById(R.id.buycenter_advertise);
        mJingxuanLayout = view.findViewById(R.id.buycenter_jingxuan);
        mJingxuanTitle = (TextView) view.findViewById(R.id.buycenter_jingxuan_title);
        mJingxuanList = (LinearLayout) view.findViewById(R.id.buycenter_jingxuan_list);

        View footer = inflater.inflate(R.layout.footer_buycenter, mListView, false);
        footer.findViewById(R.id.buycenter_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreLotteryActivity.class));
            }
        });
        mListView.addFooterView(footer);
        mListView.setPullLoadEnable(false);
        mListView.setFooterLoadMoreEnabled(false);
        mListView.setXListViewListener(this);

        mBuycenterAdapter = new BuycenterAdapter(inflater);
        mListView.setAdapter(mBuycenterAdapter);

        updateBanners();
        updateAdvertise();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NEED_REFRESH_BUYCENTER_DATA);
        filter.addAction(ACTION_NEED_REFRESH_BUYCENTER_BANNER);
        filter.addAction(ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA);
        filter.addAction(ACTION_JINGXUAN);
        // ACTION_JINGXUAN is sticky, so the last featured matches arrive at once.
        getActivity().registerReceiver(mRefreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mRefreshReceiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The first time the tab is shown the list is loaded; offline the empty view shows the
     * network error and its button retries.
     */
    @Override
    public void onTabClick(boolean show) {
        if (show && !mHasLoad && isAdded()) {
            loadData();
        }
    }

    @Override
    public void onNetChange(boolean isOn) {
        if (isOn && isAdded() && mEmptyView.getVisibility() == View.VISIBLE) {
            loadData();
        }
    }

    private void loadData() {
        if (!Utility.isNetworkAvailable(getActivity())) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setEmptyState(EmptyView.State.NO_NETWORK);
        } else {
            mHasLoad = true;
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startAutoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (!Utility.isNetworkAvailable(getActivity())) {
            DialogUtils.showNetworkErrorTip(getActivity());
            mListView.stopRefresh();
        } else {
            Context context = getActivity().getApplicationContext();
            AppConfig config = AppConfig.getInstance(context);
            new AppStartInfoRequest(context, mHandler, config.getStartUrl()).enqueue();
            new HomeInfoRequest(context, mHandler, config.getIndexDescUrl()).enqueue();
        }
    }

    @Override
    public void onLoadMore() {

    }

    private void updateBanners() {
        ArrayList<BannerData> banners = BannerControl.getInstance(getActivity()).loadBanners();
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerAdapter(getChildFragmentManager(), banners);
            mBannerPager.setAdapter(mBannerAdapter);
        } else {
            mBannerAdapter.updateBannerData(banners);
        }
    }

    /**
     * The activity line of the start info (activity@title,link), cleared by the server when no
     * activity runs.
     */
    private void updateAdvertise() {
        SharedPreferences prefs = getActivity().getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        final String title = prefs.getString("NEW_USER_ADVERTISE_TITLE", "");
        final String link = prefs.getString("NEW_USER_ADVERTISE_LINK", "");
        if (TextUtils.isEmpty(title)) {
            mAdvertiseView.setVisibility(View.GONE);
            return;
        }
        mAdvertiseView.setVisibility(View.VISIBLE);
        mAdvertiseView.setText(title);
        mAdvertiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    Utility.gotoPageById(getActivity(), link, title);
                }
            }
        });
    }

    /**
     * 精选赛事: the two featured football matches of the start info; a tap opens the football
     * lottery.
     */
    private void updateJingxuan(ArrayList<LotteryFootBall> matches) {
        mJingxuanList.removeAllViews();
        if (matches == null || matches.isEmpty()) {
            mJingxuanLayout.setVisibility(View.GONE);
            return;
        }
        mJingxuanLayout.setVisibility(View.VISIBLE);
        String title = matches.get(0).getRqspf();
        mJingxuanTitle.setText(TextUtils.isEmpty(title) ? "精选赛事" : title);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (LotteryFootBall match : matches) {
            TextView row = (TextView) inflater.inflate(R.layout.item_buycenter_jingxuan, mJingxuanList, false);
            row.setText(match.getHn() + " VS " + match.getGn());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.startLotteryActivity(getActivity(), "70");
                }
            });
            mJingxuanList.addView(row);
        }
    }
}
