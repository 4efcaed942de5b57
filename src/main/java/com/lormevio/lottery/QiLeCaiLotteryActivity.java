/*
 * Hosts a three-page ViewPager screen for game "07": a buy-center fragment, a draw-results
 * fragment and a play-rules web page. The switch title moves between pages, and pageChange updates
 * the header for each page. handleIntent copies intent extras into public static fields and may
 * pick the starting page, and a valid PAGEJUMP_TAB_POS extra applied afterwards overrides that
 * choice. A connectivity receiver registered in onCreate passes network availability to the
 * buy-center fragment and is unregistered in onDestroy. The static pager reference lets
 * getCurrentPosition report the current page without an instance.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lormevio.adapters.DoubleChromosphereAdapter;
import com.lormevio.activation.ActivationReporter;
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * 七乐彩
 */

public class QiLeCaiLotteryActivity extends LotteryBuyBaseActivity implements View.OnClickListener,
        LormevioFilterMenu.FilterMenuSelectedCallbak, LormevioSwitchTitle.PageChangeListener {

    public static String mCurrentPEndTime;
    public static String mCurrentFullPid;
    public static String mCurrentPid;
    public static String mCurrentState;
    public static String mCurrentPool;
    /**
     * These are set from intent extras in handleIntent, and because they are static they carry
     * over to later instances until they are overwritten.
     */
    public static boolean isFromTozhu = false;
    public static String mRed;
    public static int mOldId = -1;
    /**
     * handleIntent sets this to "qilecai" whenever the extra is missing or empty.
     */
    public static String mPlay = "";
    /**
     * This default position is passed to the filter menu; index 3 is "参与人数" in FILTER_NAMES.
     */
    private static final int HM_DEF_POS = 3;

    private static final boolean DEBUG = false;
    private static final String TAG = "QiLeCaiLotteryActivity";
    /**
     * It is static so getCurrentPosition can read it. onDestroy nulls it only while it still holds
     * this activity's own pager, so a newer instance's pager is left in place.
     */
    private static ViewPager mViewPager;
    private DoubleChromosphereAdapter mDCAdapter;
    private LormevioSwitchTitle mSwitchTitle;
    private TextView mBackView, mLabel;
    private LormevioFilterMenu mFilterMenu;

    private static final String[] FILTER_NAMES = new String[]{"返奖率高", "进度最快", "金额最高",
            "参与人数"};

    private LotteryResultFragment mResultFragment;
    private PlayFragment mQLCPlay;
    private QLC_BuyCenterFragment mQLCBuyCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_qlc_lottery);
        // initView must run before handleIntent, because handleIntent uses mSwitchTitle and
        // mLabel.
        initView();
        // "07" is the same game id that initFragments gives the results fragment.
        getNetLotteryQishuBeishuControl("07");
        // 设置网络监听，用完清除
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangedListener, filter);
        handleIntent(getIntent());
        // Runs after handleIntent, so a valid tab extra overrides the page chosen there. The name
        // must match a constant of Utility.LOTTERYTAB02, and its ordinal is used as the page
        // index.
        String tab = getIntent().getStringExtra("PAGEJUMP_TAB_POS");
        if (!TextUtils.isEmpty(tab)) {
            try {
                // valueOf throws IllegalArgumentException for an unknown name; the empty catch
                // then keeps whatever page handleIntent chose.
                int ordinal = Utility.LOTTERYTAB02.valueOf(tab).ordinal();
                mSwitchTitle.refreshPos(ordinal);
            } catch (Exception e) {
            }

        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            isFromTozhu = intent.getBooleanExtra("from_touzhu", false);
            mPlay = intent.getStringExtra("from_touzhu_play");
            if (TextUtils.isEmpty(mPlay))
                mPlay = "qilecai";// 默认玩法是七乐彩
            mOldId = intent.getIntExtra("from_touzhu_ids", -1);
            mRed = intent.getStringExtra("key_redball");// 红球
            // Page 0 is chosen first, but if FOCUS_KAIJIANG is also set, the later refresh to page
            // 1 wins.
            if (intent.getBooleanExtra("FLAG_NEEDTOUZHU", false)) {
                mSwitchTitle.refreshPos(0);
            }
            // The getIntent() check tests the activity's own intent, not the argument. When the
            // results page is not requested, the touzhu extras are removed after being read, so a
            // later read of that intent sees none of them.
            if (getIntent() != null
                    && intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
                mSwitchTitle.refreshPos(1);
                mLabel.setText("开奖");
            } else {
                intent.removeExtra("from_touzhu");
                intent.removeExtra("from_touzhu_play");
                intent.removeExtra("from_touzhu_ids");
                intent.removeExtra("key_redball");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
        List<String> mTitles = Arrays.asList(getResources().getStringArray(
                R.array.LotteryTitlesNoFst));
        // Passes this activity as the page-change listener, which is how pageChange receives
        // positions.
        mSwitchTitle.setParams(mViewPager, mTitles, this);
        initFragments();
        mLabel = (TextView) findViewById(R.id.commen_header_label);
        mBackView = (TextView) findViewById(R.id.commen_header_back);
        mBackView.setOnClickListener(this);
        mLabel.setText("");
        mBackView.setText("七乐彩");
        findViewById(R.id.top_label_triangle).setVisibility(View.GONE);
        mFilterMenu = new LormevioFilterMenu(this, FILTER_NAMES, this);
        mFilterMenu.setDefPos(HM_DEF_POS);
    }

    private void initFragments() {
        mQLCBuyCenter = new QLC_BuyCenterFragment();

        mResultFragment = new LotteryResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", "07");
        bundle.putBoolean("canExpand", true);

        mResultFragment.setArguments(bundle);

        mQLCPlay = new PlayFragment();
        mQLCPlay.setUrl(WebUrls.qlcRuleUrl);

        // The add order fixes the page indexes: 0 is the buy center, 1 the results and 2 the
        // rules. pageChange, handleIntent and the tab ordinal all rely on these positions.
        List<Fragment> frags = new ArrayList<>();
        frags.add(mQLCBuyCenter);
        frags.add(mResultFragment);
        frags.add(mQLCPlay);
        mDCAdapter = new DoubleChromosphereAdapter(
                getSupportFragmentManager(), frags);
        mViewPager.setAdapter(mDCAdapter);
        // A limit of 1 keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Throws NullPointerException if no live instance has run initView.
     */
    public static int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onFilterMenuSelected(int pos) {
    }

    private void refreshFilterView() {
    }

    @Override
    public void pageChange(int pos) {
        // Logs event "161" with the page index as a string, for example "2" for the rules page.
        ActivationReporter.appendLog(getApplicationContext(), "161", pos + "");
        switch (pos) {
            case 0:
                mLabel.setClickable(true);
                mLabel.setText("");
                mBackView.setText("七乐彩");
                break;
            case 1:
                mLabel.setClickable(false);
                mLabel.setText("开奖");
                mBackView.setText("七乐彩");
                break;
            case 2:
                mLabel.setClickable(false);
                mLabel.setText("玩法规则");
                mBackView.setText("七乐彩");
                break;
            // Any position outside 0–2 only disables label clicks and leaves both texts unchanged.
            default:
                mLabel.setClickable(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commen_header_back:
                ActivationReporter.appendLog(getApplicationContext(), "160", "0");
                finish();
                break;
            default:
                break;
        }

    }

    private BroadcastReceiver mNetChangedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events arriving before initFragments has built the buy center are ignored by the
            // null check.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && mQLCBuyCenter != null) {
                mQLCBuyCenter.netChangedCallBack(Utility.isNetworkAvailable(getApplicationContext()));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetChangedListener != null)
            unregisterReceiver(mNetChangedListener);
        if (mViewPager == findViewById(R.id.pager))
            mViewPager = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed by returning true, but only the back key finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
