/*
 * Builds a home screen from an auto-rotating banner pager and a grid of entries, both filled by
 * ThemeDataFactory from the read-mode URL in AppConfig. Rotation is a chain: a Runnable posted on
 * the WeakHandler after SCROLL_TIME sends MSG_CHANGE_BANNER_PAGE, the handler advances the pager,
 * and onPageSelected posts the Runnable again, so each page change schedules the next.
 * startSwitching records that updateBanner set up rotation. onResume, onPause, onTabClick and
 * setBannerAutoChange use it to restart or cancel the pending step, and onDestroy drops every
 * queued callback and message.
 */
package com.lormevio.lottery.theme.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevio.data.BannerData;
import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.R;
import com.lormevio.lottery.theme.adapter.BannerAdapter;
import com.lormevio.lottery.theme.adapter.HomeGridAdapter;
import com.lormevio.lottery.theme.config.ThemeDataFactory;
import com.lormevio.lottery.theme.model.HomeGridData;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;
import com.imbryk.viewPager.LoopViewPager;

import java.util.List;

/**
 * 彩经首页 - 由广告栏和九宫格组成
 */
public class ThemeHomeFragment extends BaseFragment implements BottomTabOnclickListener {

    /**
     * Delay in milliseconds before each automatic advance; every repost of the runnable waits this
     * long again.
     */
    private static final int SCROLL_TIME = 4000;   //轮播时长
    /**
     * Gap between dots in dp, turned into pixels in updateBannerIndicator; at density 2.0 it gives
     * 10 px.
     */
    private static final int BANNER_PADDING_DP = 5;   //BANNER之间间隔
    private static final int MSG_CHANGE_BANNER_PAGE = 0x100;
    private View mBannerContainer;
    private LoopViewPager mBannerPager;
    private LinearLayout mDotsContainer;
    private GridView mGridView;

    private HomeGridAdapter mGridAdapter;
    private BannerAdapter mBannerAdapter;


    /**
     * Set true only after updateBanner installs an adapter with more than one page, and false when
     * the banner list is empty. It gates the lifecycle and tab restarts, so an empty banner never
     * starts rotating.
     */
    private boolean startSwitching = false;
    @SuppressLint("HandlerLeak")
    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message can still be delivered after the fragment is detached; it is dropped so
            // the pager is not touched then.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_CHANGE_BANNER_PAGE:
                    if (null != mBannerAdapter && mBannerAdapter.getCount() > 1) {
                        // Moves one page forward and wraps with a modulus of the pager adapter's
                        // count plus two. If getAdapter() reports 3, item 4 goes to (4 + 1) % 5 =
                        // 0.
                        mBannerPager.setCurrentItem((mBannerPager.getCurrentItem() + 1) % (mBannerPager.getAdapter().getCount() + 2));
                    }
                    break;
            }
        }
    };
    /**
     * Posting a Runnable with a delay, rather than a delayed message, lets removeCallbacks cancel
     * exactly this pending step.
     */
    private Runnable mChangeBannerPageRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_CHANGE_BANNER_PAGE);
        }
    };

    public static ThemeHomeFragment newInstance() {
        Bundle args = new Bundle();
        ThemeHomeFragment fragment = new ThemeHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_home, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mBannerContainer = view.findViewById(R.id.bannerContainer);
        mBannerPager = (LoopViewPager) view.findViewById(R.id.lvp_banner_pager);
        mDotsContainer = (LinearLayout) view.findViewById(R.id.ll_banner_dots);
        mGridView = (GridView) view.findViewById(R.id.home_grid);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked cell's data carries the link and title to open. A null item is
                // ignored.
                HomeGridData gridData = (HomeGridData) parent.getItemAtPosition(position);
                if (gridData != null) {
                    Utility.gotoPageById(getContext(), gridData.getLinkUrl(), gridData.getTitle());
                }
            }
        });

        // One read-mode URL drives both the banner list and the grid items, so both sections are
        // built from the same setting.
        String readModeUrl = AppConfig.getInstance(getContext()).getReadModeUrl();
        List<BannerData> bannerData = ThemeDataFactory.createBanners(readModeUrl);
        List<HomeGridData> gridData = ThemeDataFactory.createGridItems(readModeUrl);
        // Called from onCreateView, where the fragment is already attached, so the isAdded check
        // inside passes and the views found above are in place.
        updateBanner(bannerData);
        mGridAdapter = new HomeGridAdapter(gridData);
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the chain that onPause cancelled, but only when rotation was set up and there is
        // more than one page.
        if (startSwitching && null != mBannerAdapter && mBannerAdapter.getCount() > 1) {
            mHandler.postDelayed(mChangeBannerPageRunnable, SCROLL_TIME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (startSwitching) {
            mHandler.removeCallbacks(mChangeBannerPageRunnable);
        }
    }

    /**
     * 底部TabClick事件
     */
    @Override
    public void onTabClick(boolean show) {
        // Tab events can arrive while the fragment is not attached; ignoring them keeps the
        // handler from being armed then.
        if (!isAdded() || isDetached()) {
            return;
        }
        setBannerAutoChange(show);
    }

    @Override
    public void onNetChange(boolean isOn) {

    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, including a queued page change,
        // so nothing fires after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateBanner(List<BannerData> banners) {
        if (!isAdded()) {
            return;
        }
        // A null or empty list hides the whole banner area and turns rotation off, so later
        // resumes and tab clicks do not post steps.
        if (null == banners || banners.size() == 0) {
            startSwitching = false;
            mBannerContainer.setVisibility(View.GONE);
            return;
        }
        mBannerContainer.setVisibility(View.VISIBLE);
        // Drops any step pending from earlier data before the pager and dots are rebuilt.
        mHandler.removeCallbacksAndMessages(null);
        updateBannerIndicator(banners.size());

        // The adapter is created once with the child fragment manager. Later calls hand it new
        // data instead of replacing it.
        if (null == mBannerAdapter) {
            mBannerAdapter = new BannerAdapter(getChildFragmentManager(), banners);
        } else {
            mBannerAdapter.updateBannerData(banners);
        }

        // Set again even when the adapter is reused, so the pager rebinds to the updated data.
        mBannerPager.setAdapter(mBannerAdapter);
        if (mBannerAdapter.getCount() > 1) {
            mHandler.removeCallbacks(mChangeBannerPageRunnable);
            mHandler.postDelayed(mChangeBannerPageRunnable, SCROLL_TIME);
            startSwitching = true;

            // The listener is attached only when rotation is active. With a single page the dots
            // stay as built.
            mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The selected position is compared directly with each dot's index. Only the
                    // dot at that index gets the selected image.
                    for (int i = 0; i < mDotsContainer.getChildCount(); i++) {
                        ImageView iv = (ImageView) mDotsContainer.getChildAt(i);
                        if (i == position) {
                            iv.setImageResource(R.drawable.guide_pot_sel);
                        } else {
                            iv.setImageResource(R.drawable.guide_pot_nor);
                        }
                    }
                    // Restarts the timer on every selection, so a manual swipe also delays the
                    // next automatic advance by a full SCROLL_TIME.
                    mHandler.removeCallbacks(mChangeBannerPageRunnable);
                    mHandler.postDelayed(mChangeBannerPageRunnable, SCROLL_TIME);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void updateBannerIndicator(int size) {
        float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (BANNER_PADDING_DP * scale);

        // Dots are rebuilt from scratch to match size. The first starts selected, and the others
        // get left padding, so spacing appears only between dots.
        mDotsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == 0) {
                iv.setImageResource(R.drawable.guide_pot_sel);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                iv.setImageResource(R.drawable.guide_pot_nor);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setPadding(padding, 0, 0, 0);
            }
            mDotsContainer.addView(iv);
        }

        // One dot or none says nothing useful, so the row is hidden in that case.
        if (mDotsContainer.getChildCount() <= 1) {
            mDotsContainer.setVisibility(View.GONE);
        } else {
            mDotsContainer.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 设置/关闭首页广告轮播
     */
    public void setBannerAutoChange(boolean start) {
        // Does nothing unless updateBanner enabled rotation. Starting removes any pending step
        // before posting, so at most one is queued at a time.
        if (isAdded() && startSwitching && mHandler != null && mChangeBannerPageRunnable != null) {
            if (start) {
                mHandler.removeCallbacks(mChangeBannerPageRunnable);
                mHandler.postDelayed(mChangeBannerPageRunnable, SCROLL_TIME);
            } else {
                mHandler.removeCallbacks(mChangeBannerPageRunnable);
            }
        }
    }
}
