/*
 * Hosts a basketball lottery screen whose ViewPager holds three pages: betting (BBFragment),
 * results (LotteryResultballFragment) and a rules web page (PlayFragment). onCreate fixes the play
 * position BBFragment.POS, a static field shared with the betting fragment, from the launch intent
 * and a saved preference. It then builds views and fragments in initView, and only after that
 * applies any tab jump the intent asks for. pageChange reshapes the header for each page, and
 * header clicks open a different grid menu per page. onMenuSelected sends menu choices to the
 * active page's fragment, and onDateSelected sends picked dates to the results fragment.
 */
package com.lormevio.lottery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.FragmentKeepAdapter;
import com.lormevio.interfaces.IFilterGameListener;
import com.lormevio.ui.LormevioDatePickerMenu;
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioGridMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BasketBallActivity extends LotteryBuyBaseActivity implements
        View.OnClickListener, LormevioDatePickerMenu.IDateSelectedListener,
        LormevioFilterMenu.FilterMenuSelectedCallbak,
        LormevioGridMenu.MenuSelectedCallbak, LormevioSwitchTitle.PageChangeListener {
    private static final boolean DEBUG = false;
    private static final String TAG = "BasketBallActivity";
    /**
     * Indices 0–4 line up with the first five PLAYPOS constants, so an ordinal below this length
     * can index the array directly as the betting-page label.
     */
    private static final String[] MENU_NAMES_All = {"胜负", "让分胜负", "大小分", "胜分差", "混投"};
    private static final String[] MENU_NAMES_DANGUAN = {"单关-混投"};
    private static final String[] GUOGUAN_MENU_NAMES = {"全部", "混投", "大小分", "让分胜负", "胜负", "胜分差"};
    private static final String[] MENU_KAIJIANG = {"胜负", "让分胜负", "大小分", "胜分差"};
    private static final String[] FILTER_NAMES = {"返奖率高", "进度最快", "金额最高", "参与人数"};
    /**
     * Value mCheckDanGuan takes in single-pass mode; any other value, such as the initial "-1",
     * means the normal multi-play layout.
     */
    private static final String DANGUAN = "1";
    /**
     * Preference key for the last play position; read in onCreate with DEFAULT_CATEGORY (4) as
     * fallback.
     */
    private static final String USER_KEEP_POS = "USER_KEEP_POS_BB";
    /**
     * Written false when the user picks the play at NEW_PLAY_POS.
     */
    private static final String BASKET_NEW_PLAY_HINT = "BASKET_NEW_PLAY_HINT";

    private static final int NEW_PLAY_POS = 0;
    private static final int DEFAULT_CATEGORY = 4;
    private static final int HM_DEF_POS = 3;
    private static final int POS_KAIJIANG = 2;
    private static final int POS_PAIHANG = 3;
    private static final int POS_YUCE = 4;
    /**
     * Evaluates to 5, since MENU_KAIJIANG has four entries.
     */
    private static final int POS_RULES = MENU_KAIJIANG.length + 1;

    private static final int INVALIDE_POS_VALUE = 999;

    private LormevioSwitchTitle mSwitchTitle; // 顶部栏
    private TextView mBackView;
    private TextView mLabel;
    private ImageView mLabelImg;
    private ImageView mSearchView;
    private ImageView mDatePicker;
    private ImageView mTopNewView;
    private ImageView mHmFilterView;
    private View mTouzhuFilterView;

    private ViewPager mViewPager;

    private LotteryResultballFragment mResultFragment;
    private BBFragment mBuycenter;

    private LormevioGridMenu mPopupLottery;// 彩种选择
    private LormevioGridMenu mResultMenu;// 开奖菜单
    private LormevioGridMenu mGuoguanMenu;
    private LormevioDatePickerMenu mDatePickerMenu;// 开奖日期选择
    private LormevioFilterMenu mFilterMenu;// 合买过滤

    private FragmentKeepAdapter mDCAdapter;

    /**
     * Becomes DANGUAN only when the launch intent's "key_type" is "74"; decides the single-pass
     * header and play position.
     */
    private String mCheckDanGuan = "-1";

    /**
     * Points at mBuycenter once initFragments runs; null-checked before use in onClick.
     */
    private IFilterGameListener mFilterGameListener;// 投注界面过滤监听器

    /**
     * Comes from getPreferences, so these values are private to this activity.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold,
                R.anim.hold, R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_basket_ball);
        // May be null; the "74".equals form below handles that without throwing.
        String lotteryId = getIntent().getStringExtra("key_type");

        getNetLotteryQishuBeishuControl(lotteryId);
        if ("74".equals(lotteryId)) {
            mCheckDanGuan = DANGUAN;
        }

        // Has to be set up before the saved position is read a few lines down.
        mSp = getPreferences(MODE_PRIVATE);
        mEditor = mSp.edit();

        if (DANGUAN.equals(mCheckDanGuan)) {
            // 5 is the ordinal of dggp in PLAYPOS, the single-pass play.
            BBFragment.POS = 5;
        } else {
            // A stored value above 4 is reset to 4 and written back, so MENU_NAMES_All[POS] in
            // initView stays in bounds; for example a stored 5 becomes 4.
            BBFragment.POS = mSp.getInt(USER_KEEP_POS, DEFAULT_CATEGORY);
            if (BBFragment.POS > (MENU_NAMES_All.length - 1)) {
                BBFragment.POS = DEFAULT_CATEGORY;
                mSp.edit().putInt(USER_KEEP_POS, DEFAULT_CATEGORY).apply();
            }
        }

        MobclickAgent.onEvent(this, "lancai_touzhuye_fangwenliang");

        String playPos = getIntent().getStringExtra(
                "PAGEJUMP_LOTTERY_PLAY_POS");
        String enterTabPos = getIntent().getStringExtra(
                "PAGEJUMP_TAB_POS");

        // An explicit play from the intent overrides both the saved and the single-pass position,
        // except that the single-pass play is only taken in single-pass mode.
        // An unknown name makes valueOf throw, and the exception is swallowed so POS keeps its
        // earlier value.
        if (!TextUtils.isEmpty(playPos)) {
            try {
                // Example: "dxf" gives ordinal 2, which is below 5 and is taken; "dggp" gives 5
                // and is taken only in single-pass mode; "DXF" is not a constant name and throws.
                int posOrd = PLAYPOS.valueOf(playPos).ordinal();
                // 直接跳转到指定的玩法，玩法分两类，胜负,让分,大小分, 胜分差,混合，单关，sf, rfsf, dxf, sfc, ht, dggp
                if (posOrd < MENU_NAMES_All.length || DANGUAN.equals(mCheckDanGuan)) {
                    BBFragment.POS = posOrd;
                }
            } catch (Exception e) {

            }

        }

        // Runs after POS is final because initView labels the header from it, and before the tab
        // jump because mSwitchTitle is assigned there.
        initView();

        // 直接跳转到指定的tab, 三个可选项, 投注, 开奖 ， 规则
        if (!TextUtils.isEmpty(enterTabPos)) {
            try {
                // The enum name's ordinal is used as the page index; an unknown name throws and
                // the jump is skipped.
                int tabPos = Utility.LOTTERYTAB02.valueOf(enterTabPos)
                        .ordinal();
                mSwitchTitle.refreshPos(tabPos);
            } catch (Exception e) {

            }
        }

        // Runs after the tab jump, so FOCUS_KAIJIANG wins and forces the results page (id 1).
        if (getIntent() != null) {
            boolean focus0tab = getIntent().getBooleanExtra(
                    "FOCUS_KAIJIANG", false);
            if (focus0tab) {
                mSwitchTitle.refreshPos(1);
                // mResultFragment already exists because initView built the fragments; its menu
                // position indexes MENU_KAIJIANG.
                mLabel.setText(MENU_KAIJIANG[mResultFragment.getMenuPos()]
                        + "开奖");

            }

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only FLAG_NEEDTOUZHU is looked at here; other extras of the new intent are ignored and
        // getIntent() keeps returning the old intent.
        super.onNewIntent(intent);

        if (intent != null) {
            boolean focuszeroTab = intent.getBooleanExtra("FLAG_NEEDTOUZHU", false);
            if (focuszeroTab) {
                // 跳转到投注
                mSwitchTitle.refreshPos(0);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Finds header views and wires their clicks to onClick, builds the three grid menus, date
     * picker and filter menu, then creates the pages.
     */
    private void initView() {

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch); // 顶部栏
        mSwitchTitle.setParams(mViewPager, null, this); // topswitch默认使用ViewPager
        mBackView = (TextView) findViewById(R.id.commen_header_back);
        mBackView.setOnClickListener(this);
        mLabel = (TextView) findViewById(R.id.commen_header_label);
        mLabelImg = (ImageView) findViewById(R.id.top_label_triangle);
        mLabel.setOnClickListener(this);
        mLabelImg.setOnClickListener(this);
        mLabelImg.setVisibility(View.GONE);
        // Page 0's play menu; all three grid menus share the triangle image and report back to
        // onMenuSelected.
        mPopupLottery = new LormevioGridMenu(this, MENU_NAMES_All, this,
                mLabelImg);
        // In single-pass mode the label shows fixed text and cannot open the play menu.
        if (DANGUAN.equals(mCheckDanGuan)) {
            // 单关跟其他标签页topbar分离
            mLabel.setText(MENU_NAMES_DANGUAN[0]);
            mLabel.setClickable(false);
            mLabelImg.setVisibility(View.GONE);
        } else {
            mLabelImg.setVisibility(View.VISIBLE);
            mLabel.setText(MENU_NAMES_All[BBFragment.POS]);
            mLabel.setVisibility(View.VISIBLE);
            mBackView.setText("竞彩篮球");
        }

        mPopupLottery.setGridItemSize(2);

        // Opened from the header when the title reports page id 2.
        mGuoguanMenu = new LormevioGridMenu(this, GUOGUAN_MENU_NAMES, this,
                mLabelImg);
        mGuoguanMenu.setGridItemSize(2);

        mResultMenu = new LormevioGridMenu(this, MENU_KAIJIANG, this, mLabelImg);
        mResultMenu.setGridItemSize(2);

        // The same picker instance goes to the results fragment in initFragments, and
        // onDateSelected relays its choice there.
        mDatePickerMenu = new LormevioDatePickerMenu(this, this);
        mTopNewView = (ImageView) findViewById(R.id.top_play_new);

        mBackView.setText("竞彩篮球");

        // 投注界面顶部栏 过滤按钮
        mTouzhuFilterView = (ImageView) findViewById(R.id.commen_header_filtergame);
        mTouzhuFilterView.setOnClickListener(this);
        mTouzhuFilterView.setVisibility(View.VISIBLE);

        mDatePicker = (ImageView) findViewById(R.id.commen_header_datepicker);
        mDatePicker.setOnClickListener(this);
        mSearchView = (ImageView) findViewById(R.id.commen_header_search);
        mSearchView.setOnClickListener(this);
        mHmFilterView = (ImageView) findViewById(R.id.commen_header_filter);
        mHmFilterView.setOnClickListener(this);
        // Its callback, onFilterMenuSelected, has an empty body.
        mFilterMenu = new LormevioFilterMenu(this, FILTER_NAMES, this);
        initFragments();
    }

    /**
     * The order of adds sets the page ids 0 betting, 1 results, 2 rules, which pageChange and
     * onClick switch on.
     */
    private void initFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        // 购买界面
        mBuycenter = new BBFragment();
        // The betting fragment also serves as the filter listener for the header filter button.
        mFilterGameListener = mBuycenter;
        fragmentList.add(mBuycenter);

        // 开奖结果
        mResultFragment = new LotteryResultballFragment();
        Bundle b = new Bundle();
        b.putString("gid", "71");
        mResultFragment.setArguments(b);
        mResultFragment.setDatePickerMenu(mDatePickerMenu);
        fragmentList.add(mResultFragment);

        PlayFragment fragment = new PlayFragment();
        fragment.setUrl(WebUrls.jclqRuleUrl);
        fragmentList.add(fragment);

        mDCAdapter = new FragmentKeepAdapter(getSupportFragmentManager(),
                fragmentList);
        mViewPager.setAdapter(mDCAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commen_header_back:
                // Each header action logs under "120" with its own code: "0" back, "1" menu open.
                ActivationReporter.appendLog(this, "120", "0");
                finish();
                break;
            case R.id.commen_header_label:
            case R.id.top_label_triangle:
                ActivationReporter.appendLog(this, "120", "1");
                // The menu shown depends on the current page, and each is first preselected with
                // that page's current choice.
                switch (mSwitchTitle.getNowPageId()) {
                    case 0:
                        mPopupLottery.setSelectedPos(BBFragment.POS);
                        mPopupLottery.showMenu(v);
                        break;
                    case 1:
                        mResultMenu.setSelectedPos(mResultFragment.getMenuPos());
                        mResultMenu.showMenu(v);
                        break;
                    case 2:
                        mGuoguanMenu
                                .setSelectedPos(JingcaiChartFragment.sMenuPos);
                        mGuoguanMenu.showMenu(v);
                        break;
                }
                break;
            case R.id.commen_header_datepicker:
                // Toggles the picker: a second tap closes it.
                if (mDatePickerMenu.isShowing()) {
                    mDatePickerMenu.hideMenu();
                } else {
                    mDatePickerMenu.showView(v);
                }
                break;
            case R.id.commen_header_filtergame:
                if (mFilterGameListener != null) {
                    mFilterGameListener.onFilterClick();
                }
                break;
        }

    }

    /**
     * Constant names must match the intent's play string exactly, case included. Ordinals run 0–5,
     * and dggp at 5 matches the single-pass POS.
     */
    private enum PLAYPOS {
        sf, rfsf, dxf, sfc, ht, dggp
    }


    @Override
    public void pageChange(int id) {
        // Logs the new page id under the same "120" code used by onClick.
        ActivationReporter.appendLog(this, "120", id + "");
        switch (id) {
            case 0:
                // On returning to page 0 in single-pass mode the label is hidden, whereas initView
                // showed the single-pass text.
                if (DANGUAN.equals(mCheckDanGuan)) {
                    mLabel.setClickable(false);
                    mLabel.setVisibility(View.INVISIBLE);
                    mLabelImg.setVisibility(View.GONE);
                } else {
                    mLabel.setClickable(true);
                    mLabelImg.setVisibility(View.VISIBLE);
                    // The saved or intent-chosen play title, shown when entering the betting page.
                    mLabel.setText(MENU_NAMES_All[BBFragment.POS]);
                }
                mBackView.setText("竞彩篮球");
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.VISIBLE);
                mDatePicker.setVisibility(View.GONE);
                break;
            case 1:
                mLabel.setClickable(true);
                mLabelImg.setVisibility(View.VISIBLE);
                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText(MENU_KAIJIANG[mResultFragment.getMenuPos()] + "开奖");
                mBackView.setText("竞彩篮球");
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                // The date picker button appears only on the results page.
                mDatePicker.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLabel.setClickable(false);
                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText("玩法规则");
                mBackView.setText("竞彩篮球");
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                mDatePicker.setVisibility(View.GONE);
                break;
            default:
                // Fallback for page ids with no case, which hides every header control.
                mLabel.setClickable(false);
                mLabel.setVisibility(View.VISIBLE);
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                mDatePicker.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onMenuSelected(int pos, View v) {
        switch (mSwitchTitle.getNowPageId()) {
            case 0:
                mLabel.setText(MENU_NAMES_All[pos]);
                if (pos == NEW_PLAY_POS) {
                    // commit writes synchronously, and the "new" marks on the menu and the header
                    // are cleared at once.
                    mEditor.putBoolean(BASKET_NEW_PLAY_HINT, false);
                    mEditor.commit();
                    mPopupLottery.disMisNew();
                    mTopNewView.setVisibility(View.GONE);
                }
                // Hands the play index to the betting fragment.
                mBuycenter.onMenuSelected(pos);
                break;
            case 1:
                // pos indexes MENU_KAIJIANG, the four result categories.
                mLabel.setText(MENU_KAIJIANG[pos] + "开奖");
                mResultFragment.onMenuSelected(pos);
                break;
        }

    }

    @Override
    public void onFilterMenuSelected(int pos) {
    }

    @Override
    public void onDateSelected(String date) {
        // Passes the picked date string on to the results fragment unchanged.
        mResultFragment.onDateChange(date);
    }

}
