/*
 * Hosts three pages for gid 84 in a ViewPager switched by LormevioSwitchTitle: a buy-center
 * fragment, a LotteryResultballFragment given gid 84, and a PlayFragment showing the rule page.
 * onCreate builds the views before reading the intent extras, because the extras pick the starting
 * page through mSwitchTitle. Each page change sets the header texts and whether the filter button
 * shows, and the filter button passes clicks to the buy-center fragment through
 * IFilterGameListener. Grid-menu choices reach the result fragment only while the result page is
 * current.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LotteryShengfuGuoguanActivity extends LotteryBuyBaseActivity implements
        View.OnClickListener, LormevioFilterMenu.FilterMenuSelectedCallbak ,LormevioGridMenu.MenuSelectedCallbak,LormevioSwitchTitle.PageChangeListener {
    private static final String TAG = "LotteryShengfuGuoguanActivity";
    private static final boolean DEBUG = false;

    private TextView mBackView, mLabel;
    private ViewPager mViewPager;
    private LormevioSwitchTitle mSwitchTitle;
    private View mTouzhuFilterView;
    private ImageView mBackViewImg;
    private static final String[] FILTER_NAMES = new String[] { "返奖率高", "进度最快", "金额最高",
            "参与人数" };
    private SharedPreferences.Editor mEditor;
    private BdSFGGBuycenterFragment mBuycenter;
    private FragmentKeepAdapter mDCAdapter;
    private LotteryResultballFragment mResultFragment;
    private IFilterGameListener mFilterGameListener;
    private static final int HM_DEF_POS = 3;

    private SharedPreferences mSp;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold,
                R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_lottery_football);
        mSp = getPreferences(MODE_PRIVATE);
        mEditor = mSp.edit();
        getNetLotteryQishuBeishuControl("84");
        // Has to run before the extras below are read, since refreshPos needs mSwitchTitle.
        initView();
        String tabSelect = getIntent().getStringExtra("PAGEJUMP_TAB_POS");
        if (  !TextUtils.isEmpty(tabSelect) ) {
            try {
                // The tab extra must be the name of a LOTTERYTAB02 constant, and its ordinal is
                // used as the page index. An unknown name throws, the exception is ignored, and
                // the default page stays.
                Utility.LOTTERYTAB02 tabName =  Utility.LOTTERYTAB02.valueOf(tabSelect);
                int temp = tabName.ordinal();
                mSwitchTitle.refreshPos(temp);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        // Checked after the tab extra, so this flag wins: it forces page 1 and sets the label,
        // replacing any page chosen from PAGEJUMP_TAB_POS.
        if (getIntent() != null && getIntent().getBooleanExtra("FOCUS_KAIJIANG", false)) {
            mSwitchTitle.refreshPos(1);
            mLabel.setText("开奖");
        }
    }

    // 接收其他页面的数据
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An existing instance that gets FLAG_NEEDTOUZHU jumps back to page 0. The new intent
            // is not passed to setIntent, so getIntent still returns the intent the activity was
            // created with.
            boolean needFocusToBuycenter = intent.getBooleanExtra("FLAG_NEEDTOUZHU", false);
            if (needFocusToBuycenter) {
                mSwitchTitle.refreshPos(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
        mSwitchTitle.setParams(mViewPager, null, this);
        mBackView = (TextView) findViewById(R.id.commen_header_back);
        mBackView.setOnClickListener(this);
        mLabel = (TextView) findViewById(R.id.commen_header_label);
        mBackView.setText("胜负过关");
        mBackViewImg = (ImageView) findViewById(R.id.top_label_triangle);
        mBackViewImg.setVisibility(View.GONE);
        mTouzhuFilterView = findViewById(R.id.commen_header_filtergame);
        mTouzhuFilterView.setOnClickListener(this);
        mTouzhuFilterView.setVisibility(View.VISIBLE);
        initFragments();

    }

    private void initFragments() {
        // The order of this list fixes the page positions used by pageChange and onMenuSelected: 0
        // is the buy center, 1 the results and 2 the rules.
        ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
        mBuycenter = new BdSFGGBuycenterFragment();
        // The buy-center fragment also serves as the listener for the header's filter button.
        mFilterGameListener = mBuycenter;
        mFragments.add(mBuycenter);
        mResultFragment = new LotteryResultballFragment();
        Bundle args = new Bundle();
        // LotteryResultballFragment throws in onCreate unless gid is set, so the arguments are
        // attached before the fragment goes into the pager.
        args.putString("gid", "84");
        mResultFragment.setArguments(args);
        mFragments.add(mResultFragment);
        PlayFragment playFragment = new PlayFragment();
        playFragment.setUrl(WebUrls.sfggRuleUrl);
        mFragments.add(playFragment);
        mDCAdapter = new FragmentKeepAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mDCAdapter);
        // Keeps one page on each side of the current one alive; with three pages, standing on page
        // 1 keeps all of them.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onClick(View v) {
        // In initView only the back view and the filter view get this listener.
        switch (v.getId()) {
            case R.id.commen_header_back:
                ActivationReporter.appendLog(getApplicationContext(),"150","0");
                finish();
                break;
            case R.id.top_label_triangle:
            case R.id.commen_header_search:
            case R.id.dc_header_label:// 合买搜索
                MobclickAgent.onEvent(this, "10019");
                Intent search = new Intent(this, HemaiSearchActivity.class);
                search.putExtra("Search_key", "85,86,87,88,89");
                search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(search);
                break;
            case R.id.commen_header_filter:
                MobclickAgent.onEvent(this, "10020");
                break;
            case R.id.commen_header_filtergame:
                if (mFilterGameListener != null) {
                    mFilterGameListener.onFilterClick();
                }
                break;
        }
    }

    @Override
    public void onFilterMenuSelected(int position) {
    }

    @Override
    public void pageChange(int position) {
        // Each page change is logged with its position before the header is updated.
        ActivationReporter.appendLog(getApplicationContext(),"151",position+"");
        // Only page 0, the buy center, shows the filter button; every page keeps the same title
        // text, and the label names the page.
        switch (position) {
            case 0:
                mBackViewImg.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.VISIBLE);
                mBackView.setText("胜负过关");
                mLabel.setText("");
                break;
            case 1:
                mBackViewImg.setVisibility(View.GONE);
                mBackView.setText("胜负过关");
                mLabel.setText("开奖");
                mTouzhuFilterView.setVisibility(View.GONE);
                break;
            case 2:
                mBackView.setText("胜负过关");
                mLabel.setText("玩法规则");
                mBackViewImg.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                break;
            default:
                mBackViewImg.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMenuSelected(int index, View view) {
        // Routing goes by the page the switch title reports, not by the menu index: the index
        // reaches mResultFragment only on page 1, and on page 0 only the header texts are reset.
        int pageId = mSwitchTitle.getNowPageId();
        switch (pageId) {
            case 0:
                mBackView.setText("胜负过关");
                mLabel.setText("");
                break;
            case 1:
                mBackView.setText("胜负过关");
                mLabel.setText("开奖");
                mResultFragment.onMenuSelected(index);
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
