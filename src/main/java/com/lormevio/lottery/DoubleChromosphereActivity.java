/*
 * Hosts a three-page ViewPager (buy, results, rules) for the lottery and keeps a shared header in
 * step with it: a switch title, a play-type grid menu and a sort filter menu. Each intent, at
 * creation and through onNewIntent, sets the play mode, the selected tab and the preselected ball
 * numbers in public static fields, then hands the pager to the buy fragment's handleIntent. Page
 * changes and menu picks update the header label, the header buttons and the buy fragment's play
 * type. A connectivity receiver is registered in onCreate, unregistered in onDestroy, and passes
 * the current network type to the buy fragment.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.DoubleChromosphereAdapter;
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioGridMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 描述：双色球主功能页面
 */

public class DoubleChromosphereActivity extends LotteryBuyBaseActivity implements View.OnClickListener, LormevioFilterMenu.FilterMenuSelectedCallbak, LormevioGridMenu.MenuSelectedCallbak, LormevioSwitchTitle.PageChangeListener {

    private static final boolean DEBUG = false;
    private static final String TAG = "DoubleChromosphereActivity";

    /**
     * The static fields below are shared by every instance in the process, and handleIntent
     * overwrites them on each intent it handles.
     */
    public static boolean isFromTozhu = false; //是否来自投注列表
    public static int mOldId = -1; //投注列表跳入时旧的投注方案id
    public static String mCurrentPid; //当前期次
    public static String mCurrentPEndTime; //当前停售时间
    public static String mCurrentFullPid; //当前期次(完整)
    public static String mCurrentPool; //当前奖池
    public static String mCurrentState; //当前状态
    /**
     * Outside the results branch, handleIntent reduces this to "putong" or "dantuo", and
     * onMenuSelected sets only those two values. It is passed to FilterNumActivity.
     */
    public static String mPlay = ""; //当前玩法，区分普通或胆拖

    /**
     * Taken from the key_redball, key_redballtuo and key_blueball extras, so each is null when its
     * extra is absent.
     */
    public static String mRed; //红球号码
    public static String mRed2; //拖码
    public static String mBlue; //蓝球号码


    /**
     * Index into FILTER_NAMES, given to the filter menu as its default selection.
     */
    private static final int HM_DEF_POS = 3; //合买排序默认选择位置
    /**
     * Positions match onMenuSelected and setSelectedPos: 0 is common play, 1 is dantuo.
     */
    private static final String[] MENU_NAMES = {"普通", "胆拖"};
    private static final String[] FILTER_NAMES = {"返奖率高", "进度最快", "金额最高", "参与人数"};

    /**
     * Static so that getCurrentPosition can be static. onDestroy clears it only while it still
     * points at this instance's pager, so a newer instance's pager stays.
     */
    private static ViewPager mViewPager;
    private DoubleChromosphereAdapter mDCAdapter;
    private PlayFragment mSSQ;
    private DcBuyFragment mDCBuyCenter;
    private LotteryResultFragment mResultFragment;


    /**
     * Enum form of mPlay. pageChange pushes it back into the buy fragment whenever tab 0 is shown
     * again.
     */
    private DcBuyFragment.DCPLAYTYPE mPlayType = DcBuyFragment.DCPLAYTYPE.common;

    private TextView mBackView;
    private TextView mLabel;
    private ImageView mLabelImg;
    private ImageView mSearchView;
    private LormevioGridMenu mPopupLottery; //投注类型选择
    private LormevioFilterMenu mFilterMenu; //排序类型选择

    /**
     * getPreferences gives this activity its own private file. GUIDE_ZST reads as true until the
     * guide is dismissed.
     */
    private SharedPreferences mSp; //引导布局显示标志
    private SharedPreferences.Editor mEditor;
    private static final String GUIDE_ZST = "GUIDE_ZST"; //走势图

    /**
     * Non-null after the first inflate. checkSsqHint checks it so that it never inflates the
     * ViewStub a second time.
     */
    private View mViewStub; //走势图引导布局

    private ImageView mHmFilterView; //合买筛选按钮
    private ImageView mZoushitu; //走势图按钮
    private ImageView mFilterNum; //筛选号码按钮
    private LormevioSwitchTitle mSwitchTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        // initView must run before handleIntent, which uses mSwitchTitle, mLabel and
        // mPopupLottery. mSp must also be set before handleIntent, because checkSsqHint reads it.
        setContentView(R.layout.activity_double_chromosphere);
        initView();
        mSp = getPreferences(Context.MODE_PRIVATE);
        mEditor = mSp.edit();
        getNetLotteryQishuBeishuControl("01");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangedListener, intentFilter);
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance handles the new intent the same way as at creation.
        handleIntent(intent);
    }

    /**
     * A null intent is ignored. If FOCUS_KAIJIANG is set, only the results tab is selected. The
     * play mode, tab extra, ball numbers and extra removal are all skipped in that case.
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {

            isFromTozhu = intent.getBooleanExtra("from_touzhu", false);
            mPlay = intent.getStringExtra("from_touzhu_play");
            // Selects the buy tab first. A later FOCUS_KAIJIANG or PAGEJUMP_TAB_POS can still move
            // to another tab.
            if (intent.getBooleanExtra("FLAG_NEEDTOUZHU", false)) {
                mSwitchTitle.refreshPos(0);
            }
            intent.getBooleanExtra("focus_hemai", false);
            if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
                mSwitchTitle.refreshPos(1);
                mLabel.setText("开奖");
            } else {
                // The trend guide is considered only while the buy tab is showing.
                if (mViewPager.getCurrentItem() == 0) {
                    checkSsqHint();
                }
                String play = intent.getStringExtra("PAGEJUMP_LOTTERY_PLAY_POS"); //改变玩法
                String LotteryPage = intent.getStringExtra("PAGEJUMP_TAB_POS"); //改变投注或者开奖等页面

                // Accepted only when valueOf finds a DCPLAYTYPE constant with that name. Otherwise
                // the exception is swallowed and mPlay keeps the value from from_touzhu_play. For
                // example, "dantuo" passes and selects dantuo mode. "common" also passes, but it
                // is not "putong", so the last branch below resets it to putong.
                if (!TextUtils.isEmpty(play)) {
                    try {
                        DcBuyFragment.DCPLAYTYPE.valueOf(play);
                        mPlay = play;
                    } catch (Exception e) {
                    }
                }
                // TextUtils.isEmpty also covers a null extra, so a missing play falls back to
                // common mode.
                if (TextUtils.isEmpty(mPlay)) {
                    mPlay = "putong";
                    mPlayType = DcBuyFragment.DCPLAYTYPE.common;
                    mLabel.setText("普通");
                    mBackView.setText("双色球");
                    mPopupLottery.setSelectedPos(0);
                } else {
                    if (mPlay.equals("dantuo")) {
                        mPlayType = DcBuyFragment.DCPLAYTYPE.dantuo;
                        mLabel.setText(getString(R.string.dc_dantuo));
                        mBackView.setText("双色球");
                        mPopupLottery.setSelectedPos(1);
                    } else if (mPlay.equals("putong")) {
                        mPlayType = DcBuyFragment.DCPLAYTYPE.common;
                        mLabel.setText("普通");
                        mBackView.setText("双色球");
                        mPopupLottery.setSelectedPos(0);
                    } else {//其他玩法写这里
                        mPlay = "putong";
                        mPlayType = DcBuyFragment.DCPLAYTYPE.common;
                        mLabel.setText("普通");
                        mBackView.setText("双色球");
                        mPopupLottery.setSelectedPos(0);
                    }
                }
                // The tab name must be a Utility.LOTTERYTAB02 constant, and its ordinal is used as
                // the tab index. Unknown names are ignored and the current tab stays.
                if (!TextUtils.isEmpty(LotteryPage)) {
                    try {
                        int pos = Utility.LOTTERYTAB02.valueOf(LotteryPage).ordinal();
                        mSwitchTitle.refreshPos(pos);
                    } catch (Exception e) {
                    }
                }

                // -1 when the extra is absent, the same as the field's initial value.
                mOldId = intent.getIntExtra("from_touzhu_ids", -1); //投注列表跳入选择号码时传入的投注方案id
                mRed = intent.getStringExtra("key_redball");
                mRed2 = intent.getStringExtra("key_redballtuo");
                mBlue = intent.getStringExtra("key_blueball");

                // Removed so that later reads of this Intent object, such as getIntent(), do not
                // see these values again. The PAGEJUMP extras are left in place.
                intent.removeExtra("from_touzhu");
                intent.removeExtra("from_touzhu_play");
                intent.removeExtra("from_touzhu_ids");
                intent.removeExtra("key_redball");
                intent.removeExtra("key_redballtuo");
                intent.removeExtra("key_blueball");

                // mDCBuyCenter is created in initView, so this is non-null for any intent handled
                // after onCreate.
                if (null != mDCBuyCenter)
                    mDCBuyCenter.handleIntent(mViewPager);
            }
        }
    }

    /**
     * Inflates the trend-chart guide at most once per instance, and only while the stored flag is
     * true. Tapping it hides it and persists false with a synchronous commit, so later visits skip
     * the inflate entirely.
     */
    private void checkSsqHint(){
        //走势图引导布局

        final boolean isGuideZst = mSp.getBoolean(GUIDE_ZST, true);
        if (isGuideZst && mViewStub == null) {
            mViewStub = ((ViewStub) findViewById(R.id.viewstub_ssq)).inflate();
            if (null != mViewStub) {
                mViewStub.findViewById(R.id.vs_ssq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewStub.setVisibility(View.GONE);
                        mEditor.putBoolean(GUIDE_ZST, false);
                        mEditor.commit();
                    }
                });
            }
        }
    }


    private BroadcastReceiver mNetChangedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is handled. The network type string comes from Utility
            // and goes to the buy fragment, if it exists.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (null != mDCBuyCenter) {
                    String NetType = Utility.getNetworkType(getApplicationContext());
                    mDCBuyCenter.netChangedCallBack(NetType);
                }
            }
        }
    };

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
        // Passing this makes pageChange the page listener, so every tab switch re-runs the header
        // setup.
        mSwitchTitle.setParams(mViewPager, null, this);
        mDCBuyCenter = new DcBuyFragment();
        mResultFragment = new LotteryResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", "01");
        bundle.putBoolean("canExpand", true);
        mResultFragment.setArguments(bundle);
        // Needs mDCBuyCenter and mResultFragment already created, because it puts both into the
        // adapter's list.
        initFragments();
        mBackView = (TextView) findViewById(R.id.commen_header_back);
        mBackView.setOnClickListener(this);
        mLabel = (TextView) findViewById(R.id.commen_header_label);
        mLabelImg = (ImageView) findViewById(R.id.top_label_triangle);
        mLabel.setOnClickListener(this);
        mLabelImg.setOnClickListener(this);
        //玩法类型选择

        mPopupLottery = new LormevioGridMenu(this, MENU_NAMES, this, mLabelImg);
        // Header buttons all route through onClick. The two popup menus report back through
        // onMenuSelected and onFilterMenuSelected.
        mPopupLottery.setGridItemSize(2);
        //号码搜索
        mSearchView = (ImageView) findViewById(R.id.commen_header_search);
        mSearchView.setOnClickListener(this);
        //合买筛选
        mHmFilterView = (ImageView) findViewById(R.id.commen_header_filter);
        mHmFilterView.setOnClickListener(this);
        mFilterMenu = new LormevioFilterMenu(this, FILTER_NAMES, this);
        mFilterMenu.setDefPos(HM_DEF_POS);

        //走势图
        mZoushitu = (ImageView) findViewById(R.id.commen_header_zoushitu);
        mZoushitu.setOnClickListener(this);
        mZoushitu.setVisibility(View.VISIBLE); //默认显示走势图按钮

        //筛选号码
        mFilterNum = (ImageView) findViewById(R.id.commen_header_filterNum);
        mFilterNum.setOnClickListener(this);
        mFilterNum.setVisibility(View.VISIBLE); //默认显示筛选号码按钮

    }


    /**
     * 初始化投注、开奖、玩法规则页面
     */

    private void initFragments() {
        // List order fixes the tab indexes: 0 is buy, 1 is results, 2 is rules. pageChange, the
        // refreshPos calls and the LOTTERYTAB02 ordinal lookup all rely on this order.
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(mDCBuyCenter);
        list.add(mResultFragment);
        mSSQ = new PlayFragment();
        mSSQ.setUrl(WebUrls.ssqRuleUrl);
        list.add(mSSQ);
        mDCAdapter = new DoubleChromosphereAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mDCAdapter);
        // ViewPager keeps one page on each side of the current one alive. From tab 0 that is the
        // results page, and the rules page may be destroyed.
        mViewPager.setOffscreenPageLimit(1);

        // The buy fragment receives the launch extras as its arguments. Any exception from
        // setArguments is caught and ignored, so the fragment simply goes without them.
        if (getIntent() != null) {
            try {
                mDCBuyCenter.setArguments(getIntent().getExtras());
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch turns that into a log entry.
            unregisterReceiver(mNetChangedListener);
        } catch (Exception e) {
            Log.e("DoubleChromosphereActivity", e.toString());
        }
        if (mViewPager == findViewById(R.id.pager))
            mViewPager = null;
    }

    @Override
    public void onClick(View v) {
        // The label and the triangle image open the same play-type popup.
        switch (v.getId()) {
            case R.id.commen_header_back:
                ActivationReporter.appendLog(getApplicationContext(), "60", "0");

                finish();
                break;
            case R.id.commen_header_label:
            case R.id.top_label_triangle:
                ActivationReporter.appendLog(getApplicationContext(), "60", "1");
                mPopupLottery.showMenu(v);
                break;
            case R.id.commen_header_search:
                MobclickAgent.onEvent(this, "10019");
                Intent searchIntent = new Intent(DoubleChromosphereActivity.this, HemaiSearchActivity.class);
                searchIntent.putExtra("Search_key", "01");
                // Search and trend screens start with FLAG_ACTIVITY_NEW_TASK. The filter-number
                // screen below does not.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(searchIntent);
                break;
            case R.id.commen_header_filter:
                MobclickAgent.onEvent(this, "10020");
                mFilterMenu.showMenu(v);
                break;
            case R.id.commen_header_zoushitu:
                Intent zstIntent = new Intent();
                MobclickAgent.onEvent(this, "10009");
                zstIntent.setClass(this, LottoTrendActivity.class);
                zstIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(zstIntent);
                break;
            case R.id.commen_header_filterNum:
                Intent filterNumIntent = new Intent(this, FilterNumActivity.class);
                // Passes the current play mode on, in the same extra name handleIntent reads.
                filterNumIntent.putExtra("from_touzhu_play", mPlay);
                startActivity(filterNumIntent);
                break;
            default:
                break;
        }
    }

    public static int getCurrentPosition() {
        // Reads the static pager, which belongs to whichever instance set it most recently.
        return mViewPager.getCurrentItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes the activity on key-up. Returning true consumes the key-up of every key,
        // not just back.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return true;
    }

    //投注模块方案类型选择
    @Override
    public void onMenuSelected(int position, View view) {
        // Keeps mPlay, mPlayType, the buy fragment and the label in agreement. The filter-number
        // button is shown only for common play. Positions other than 0 and 1 change nothing.
        switch (position) {
            case 0:
                mPlay = "putong";
                mPlayType = DcBuyFragment.DCPLAYTYPE.common;
                mDCBuyCenter.setPlayType(DcBuyFragment.DCPLAYTYPE.common);
                mLabel.setText(getString(R.string.dc_putong));
                mBackView.setText("双色球");
                mFilterNum.setVisibility(View.VISIBLE);
                break;
            case 1:
                mPlay = "dantuo";
                mPlayType = DcBuyFragment.DCPLAYTYPE.dantuo;
                mDCBuyCenter.setPlayType(DcBuyFragment.DCPLAYTYPE.dantuo);
                mLabel.setText(getString(R.string.dc_dantuo));
                mBackView.setText("双色球");
                mFilterNum.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void pageChange(final int position) {
        // Logs the page index before updating the header.
        ActivationReporter.appendLog(getApplicationContext(), "61", "" + position);
        switch (position) {
            case 0:
                // Tab 0 rebuilds the header from mPlayType, so the label and the filter-number
                // button match the mode picked before leaving. For example, dantuo shows "胆拖" and
                // hides the filter-number button.
                checkSsqHint();
                mLabel.setClickable(true);
                mLabelImg.setVisibility(View.VISIBLE);
                mBackView.setText("双色球");
                mDCBuyCenter.setPlayType(mPlayType);
                switch (mPlayType) {
                    case common:
                        mLabel.setText("普通");
                        break;
                    case dantuo:
                        mLabel.setText("胆拖");
                        break;
                    default:
                        break;
                }
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mZoushitu.setVisibility(View.VISIBLE); //默认显示走势图按钮
                if (mPlayType != DcBuyFragment.DCPLAYTYPE.dantuo) {
                    mFilterNum.setVisibility(View.VISIBLE); //非胆拖状态显示筛选号码按钮
                } else {
                    mFilterNum.setVisibility(View.GONE);
                }

                break;
            case 1:
                // Results and rules tabs disable the label, hide the triangle so the play menu
                // can't open, and hide all header buttons.
                mLabel.setClickable(false);
                mLabel.setText("开奖");
                mBackView.setText("双色球");
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mZoushitu.setVisibility(View.GONE);
                mFilterNum.setVisibility(View.GONE);
                break;
            case 2:
                mLabel.setClickable(false);
                mLabel.setText("玩法规则");
                mBackView.setText("双色球");
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mZoushitu.setVisibility(View.GONE);
                mFilterNum.setVisibility(View.GONE);
                break;
            default:
                // Any other index leaves the label text unchanged but disables it and hides every
                // button.
                mLabel.setClickable(false);
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mZoushitu.setVisibility(View.GONE);
                mFilterNum.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFilterMenuSelected(int position) {

    }
}
