/*
 * Hosts the 北京单场 lottery screen: a three-page ViewPager holding a betting fragment, a results
 * fragment for game id 85 and a rules page, switched through LormevioSwitchTitle. The header label
 * also works as a drop-down; which grid menu it opens and where a selection goes depend on the
 * current page, and pageChange reshapes the header buttons to match. The chosen play type lives in
 * the static BdBuycenterFragment.pos, which is seeded from preferences and an intent extra before
 * the views are built. Game id 85 also drives the issue and multiple limit request inherited from
 * LotteryBuyBaseActivity.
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
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioGridMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;

import java.util.ArrayList;

public class LotteryBeiDanActivity extends LotteryBuyBaseActivity implements View.OnClickListener,
        LormevioFilterMenu.FilterMenuSelectedCallbak, LormevioGridMenu.MenuSelectedCallbak,
        LormevioSwitchTitle.PageChangeListener {

    private static final boolean DEBUG = false;
    private static final String TAG = "LotteryBeiDanActivity";

    /**
     * Default index for the sort filter menu; 3 selects 参与人数 in FILTER_NAMES.
     */
    private static final int HM_DEF_POS = 3;

    private ViewPager mViewPager;
    private FragmentKeepAdapter mDCAdapter;

    private BdBuycenterFragment mBuycenter;
    private LotteryResultballFragment mResultFragment;
    private IFilterGameListener mFilterGameListener;

    private LormevioGridMenu mPopupLottery; // 玩法
    private LormevioGridMenu mResultMenu; // 赛果菜单项
    private LormevioGridMenu mGuoguanMenu; // 过关统计菜单项
    private LormevioFilterMenu mFilterMenu;

    private LormevioSwitchTitle mSwitchTitle;

    //发现和自身维护的子标题
    private TextView mBackView;
    private TextView mLabel;
    private ImageView mLabelImg;
    private ImageView mSearchView;
    private ImageView mHmFilterView;

    private View mTouzhuFilterView;

    // 自身存储
    private static final String USER_KEEP_POS = "USER_KEEP_POS_BD";
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    /**
     * The constant order matches MENU_NAMES, so an extra such as bf gives ordinal 1 and the label
     * 比分.
     */
    private enum PLAYPOS {
        rqspf, bf, zjq, bqc, sxds
    }

    private static final String MENU_NAMES[] = {"让球胜平负", "比分", "总进球", "半全场",
            "上下单双"};
    /**
     * Starts with an extra 全部 entry, so its positions are shifted by one against MENU_NAMES.
     */
    private static final String GUOGUAN_MENU_NAMES[] = {"全部", "让球胜平负", "比分", "总进球", "半全场",
            "上下单双"};
    private static final String[] MENU_KAIJIANG = {"让球胜平负", "比分", "总进球", "半全场", "上下单双"};
    private static final String FILTER_NAMES[] = {"返奖率高", "进度最快", "金额最高", "参与人数"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold,
                R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_lottery_football);

        mSp = getPreferences(MODE_PRIVATE);
        mEditor = mSp.edit();
        // Set before initView so that the first header label uses the stored play type; the index
        // is 0 if nothing was saved.
        BdBuycenterFragment.pos = mSp.getInt(USER_KEEP_POS, 0);

        String playpos = getIntent().getStringExtra("PAGEJUMP_LOTTERY_PLAY_POS");
        String taboption = getIntent().getStringExtra("PAGEJUMP_TAB_POS");

        if (!TextUtils.isEmpty(playpos)) {
            try {
                // An unknown name makes valueOf throw; the exception is swallowed and the stored
                // index is kept.
                BdBuycenterFragment.pos = PLAYPOS.valueOf(playpos).ordinal();
            } catch (Exception e) {
            }
        }
        getNetLotteryQishuBeishuControl("85");
        initView();
        // This must run after initView, since mSwitchTitle is created there. The LOTTERYTAB02
        // ordinal is used as the page index.
        if (!TextUtils.isEmpty(taboption)) {
            try {
                int taboptionEnum = Utility.LOTTERYTAB02.valueOf(taboption).ordinal();
                mSwitchTitle.refreshPos(taboptionEnum);
            } catch (Exception e) {
            }
        }

        // A FOCUS_KAIJIANG extra opens the results page and sets its label directly, overriding
        // any tab extra handled above.
        if (getIntent() != null && getIntent().getBooleanExtra("FOCUS_KAIJIANG", false)) {
            mSwitchTitle.refreshPos(1);
            mLabel
                    .setText(MENU_KAIJIANG[mResultFragment.getMenuPos()] + "开奖");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running instance receives FLAG_NEEDTOUZHU, the user is brought back to the
        // betting page.
        if (intent != null && intent.getBooleanExtra("FLAG_NEEDTOUZHU", false)) {
            mSwitchTitle.refreshPos(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
        // Binds the title switcher to the pager and registers this activity to receive page
        // changes through pageChange.
        mSwitchTitle.setParams(mViewPager, null, this);

        mBackView = (TextView) findViewById(R.id.commen_header_back);
        mBackView.setOnClickListener(this);
        mLabel = (TextView) findViewById(R.id.commen_header_label);
        mLabelImg = (ImageView) findViewById(R.id.top_label_triangle);

        mLabel.setOnClickListener(this);
        mLabelImg.setOnClickListener(this);

        // All three menus anchor to the triangle image and report picks to onMenuSelected, with
        // positions that index their own name arrays.
        mPopupLottery = new LormevioGridMenu(this, MENU_NAMES, this, mLabelImg);
        mPopupLottery.setGridItemSize(2);
        mGuoguanMenu = new LormevioGridMenu(this, GUOGUAN_MENU_NAMES, this, mLabelImg);
        mGuoguanMenu.setGridItemSize(2);
        mResultMenu = new LormevioGridMenu(this, MENU_KAIJIANG, this, mLabelImg);
        mResultMenu.setGridItemSize(2);
        mLabel.setText(MENU_NAMES[BdBuycenterFragment.pos]);

        mBackView.setText("北京单场");

        mTouzhuFilterView = findViewById(R.id.commen_header_filtergame);
        mTouzhuFilterView.setOnClickListener(this);
        mTouzhuFilterView.setVisibility(View.VISIBLE);

        mSearchView = (ImageView) findViewById(R.id.commen_header_search);
        mSearchView.setOnClickListener(this);

        mHmFilterView = (ImageView) findViewById(R.id.commen_header_filter);
        mHmFilterView.setOnClickListener(this);

        mFilterMenu = new LormevioFilterMenu(this, FILTER_NAMES, this);
        mFilterMenu.setDefPos(HM_DEF_POS);
        initFragments();
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        mBuycenter = new BdBuycenterFragment();
        // The betting fragment also receives the clicks on the header filter button.
        mFilterGameListener = mBuycenter;
        fragments.add(mBuycenter);

        // 开奖Fragment
        mResultFragment = new LotteryResultballFragment();
        Bundle b = new Bundle();

        // Tells the results fragment which game's draws to show; this is the same id as the limit
        // request in onCreate.
        b.putString("gid", "85");
        mResultFragment.setArguments(b);
        fragments.add(mResultFragment);

        PlayFragment mPlayFrag = new PlayFragment();
        mPlayFrag.setUrl(WebUrls.bjdcRuleUrl);
        fragments.add(mPlayFrag);

        mDCAdapter = new FragmentKeepAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mDCAdapter);

        // 缓存自身自身Fragments个数
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.commen_header_back:
                // Logs event 150 with sub-code 0 for back and 1 for the label menu before acting.
                ActivationReporter.appendLog(getApplicationContext(), "150", "0");
                finish();
                break;
            // 下拉菜单
            case R.id.commen_header_label:
            case R.id.top_label_triangle:
                ActivationReporter.appendLog(getApplicationContext(), "150", "1");
                // Each page opens its own menu, preselected at that page's current position; page
                // 2's menu reads its position from JingcaiChartFragment.sMenuPos.
                switch (mSwitchTitle.getNowPageId()) {
                    // 投注页
                    case 0:
                        mPopupLottery.setSelectedPos(BdBuycenterFragment.pos);
                        mPopupLottery.showMenu(v);
                        break;
                    case 1:
                        mResultMenu.setSelectedPos(mResultFragment.getMenuPos());
                        mResultMenu.showMenu(v);
                        break;
                    case 2:
                        mGuoguanMenu.setSelectedPos(JingcaiChartFragment.sMenuPos);
                        mGuoguanMenu.showMenu(v);
                        break;
                }
                break;
            case R.id.commen_header_filtergame:
                if (mFilterGameListener != null) {
                    mFilterGameListener.onFilterClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pageChange(int id) {
        // Every page switch is logged as event 151 with the page index.
        ActivationReporter.appendLog(getApplicationContext(), "151", "" + id);
        switch (id) {
            // 投注
            case 0:
                // On the betting page only the bet filter button shows, and the label reflects the
                // shared play-type index.
                mLabel.setClickable(true);
                mLabelImg.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.VISIBLE);
                mLabel.setText(MENU_NAMES[BdBuycenterFragment.pos]);
                break;
            // 开奖
            case 1:
                mLabel.setClickable(true);
                mLabelImg.setVisibility(View.VISIBLE);
                mLabel.setText(MENU_KAIJIANG[mResultFragment.getMenuPos()] + "开奖");
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                break;
            case 2:
                // The rules page has no menu, so the label is made unclickable and the triangle is
                // hidden.
                mLabel.setClickable(false);
                mLabel.setText("玩法规则");
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                break;
            default:
                // 固定不变的Label和中间标题，返回和进入同样
                mLabel.setClickable(false);
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 处理下拉菜单点击事件
     **/
    @Override
    public void onMenuSelected(int pos, View view) {
        // Only the betting and results pages route a selection; a pick made while any other page
        // is current changes nothing.
        switch (mSwitchTitle.getNowPageId()) {
            // 投注
            case 0:
                mLabel.setText(MENU_NAMES[pos]);
                mBuycenter.onMenuSelected(pos);
                break;
            // 开奖
            case 1:
                mLabel.setText(MENU_KAIJIANG[pos] + "开奖");
                mResultFragment.onMenuSelected(pos);
                break;
        }
    }

    // 处理滤镜菜单点击事件
    @Override
    public void onFilterMenuSelected(int pos) {

    }

}
