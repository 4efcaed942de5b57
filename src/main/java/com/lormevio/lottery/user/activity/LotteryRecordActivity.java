/*
 * Shows the user's bet records in five ViewPager tabs, each a LotteryRecordFragment created with a
 * "type" argument from 0 to 4. A header grid menu picks a lottery category whose gid filters the
 * records. The shared fields type (current tab) and mGid (chosen filter) decide what updateData
 * reloads, and it reloads only the visible tab. onCreate reads the intent first, then builds the
 * menu arrays that initViews needs, and only then creates the tabs, which use type for the
 * starting page.
 */
package com.lormevio.lottery.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.adapters.FragmentKeepAdapter;
import com.lormevio.data.BetRecord2;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.LotteryRecordFragment;
import com.lormevio.lottery.user.utils.LotteryGidUtils;
import com.lormevio.ui.LormevioGridMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class LotteryRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LormevioGridMenu.MenuSelectedCallbak {

    private static final String TAG = "LotteryRecordActivity";
    private ViewPager mViewPager;

    private TextView mCategory;
    private ImageView mTriangleView;
    private LormevioGridMenu mPopupLottery;
    /**
     * Starts as null before any menu choice; the first menu entry sets it to an empty string.
     */
    private String mGid;
    private ArrayList<BetRecord2> mAllData;

    // ======  fragment  ======
    private LotteryRecordFragment allFragment;
    private LotteryRecordFragment daikaijiangFragment;
    private LotteryRecordFragment yikaijiangFragment;
    private LotteryRecordFragment zhongjiangFragment;
    private LotteryRecordFragment zhuihaoFragment;

    /**
     * Index of the current tab, kept in step with the pager by onPageSelected.
     */
    private int type = 0;

    /**
     * Each entry is "menu label,gid"; the first entry has no comma and means no gid filter.
     */
    private static final String[] CATEGORY = new String[]{"全部彩种", "双色球,01","大乐透,50","福彩3D,03","排列三,53","排列五,52","七星彩,51","七乐彩,07","赣11选5,54","粤11选5,55","鲁11选5,56","沪11选5,57","鄂11选5,59"
            ,"时时彩,04","皖快3,06","蒙快3,08","苏快3,09","赣快3,10","竞彩足球,900","竞彩篮球,940","北京单场,850", "任选九,81","胜负彩,80"};
    private String[] mGidArray;
    private String[] mMenuArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_record);
        dealIntent(getIntent());
        initMenuData();
        initViews();
        initTabs();
    }

    private void dealIntent(Intent intent) {
        // Falls back to tab 0 when the extra is absent.
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Updates type and moves the pager to it. onPageSelected reloads the tab when the page changes.
        dealIntent(intent);
        mViewPager.setCurrentItem(type);
    }

    private void initMenuData() {
        mAllData = new ArrayList<BetRecord2>();

        mMenuArray = new String[CATEGORY.length];
        mGidArray = new String[CATEGORY.length];

        for(int i=0; i<CATEGORY.length; i++){
            String category = CATEGORY[i];

            // Splits for example "双色球,01" into the label "双色球" and the gid "01"; an entry without
            // a comma gets an empty gid.
            if(category.contains(",")){
                String[] values = category.split(",");
                mMenuArray[i] = values[0];
                mGidArray[i] = values[1];
            }else{
                mMenuArray[i] = category;
                mGidArray[i] = "";
            }

        }
    }

    private void initViews() {

        TextView back = findViewById(R.id.commen_header_back);
        back.setText(getString(R.string.touzhu_record));
        back.setOnClickListener(this);

        mCategory = findViewById(R.id.commen_header_label);
        mCategory.setVisibility(View.VISIBLE);
        mCategory.setOnClickListener(this);
        mCategory.setText(mMenuArray[0]);

        mTriangleView = findViewById(R.id.top_label_triangle);
        mTriangleView.setVisibility(View.VISIBLE);
        mPopupLottery = new LormevioGridMenu(this, mMenuArray, this, mTriangleView);
        mPopupLottery.setGridItemSize(3);

        mViewPager = findViewById(R.id.pager);
        ((LormevioSwitchTitle) findViewById(R.id.topswitch)).setParams(mViewPager, Arrays.asList(new String[]{"全部", "待开奖", "已开奖", "中奖", "追号"}), null);
    }

    private void initTabs() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // 获取fragment
        allFragment = getLotteryRecordFragment(0);
        daikaijiangFragment = getLotteryRecordFragment(1);
        yikaijiangFragment = getLotteryRecordFragment(2);
        zhongjiangFragment = getLotteryRecordFragment(3);
        zhuihaoFragment = getLotteryRecordFragment(4);

        fragments.add(allFragment);
        fragments.add(daikaijiangFragment);
        fragments.add(yikaijiangFragment);
        fragments.add(zhongjiangFragment);
        fragments.add(zhuihaoFragment);

        FragmentKeepAdapter adapter = new FragmentKeepAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // Keeps all five fragments alive, so the fields that hold them always refer to attached
        // pages that updateData can call.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(type);

        // 当type为0时，直接刷新数据，当type不为0时，在setCurrentItem中的onPageSelected方法后刷新数据
        if(type == 0){
            updateData();
        }
    }

    /**
     * 获取Fragment
     *
     * @param type 页面类型
     * @return 对应类型的Fragment
     */
    private LotteryRecordFragment getLotteryRecordFragment(int type) {
        LotteryRecordFragment fragment = new LotteryRecordFragment();
        Bundle bd = new Bundle();
        bd.putInt("type", type);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commen_header_back:
                this.finish();
                break;
            case R.id.commen_header_label:
                mPopupLottery.showMenu(v);
                break;
        }
    }

    @Override
    public void onMenuSelected(int selectedIndex, View view) {

        String gid = mGidArray[selectedIndex];
        // Picking the category that is already active causes no reload.
        if (!LotteryGidUtils.isSameGid(mGid, gid)) {
            String category = mMenuArray[selectedIndex];
            mCategory.setText(category);
            mGid = gid;

            Logger.log(TAG, "category = " + category + "\ngid = " + mGid);
            // Only the visible tab is refreshed; the other tabs load with the new gid when they
            // are next selected, through onPageSelected.
            updateData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        type = position;
        updateData();
    }

    private void updateData() {
        switch (type) {
            case 0:
                allFragment.updateLotteryRecordData(mGid);
                break;
            case 1:
                daikaijiangFragment.updateLotteryRecordData(mGid);
                break;
            case 2:
                yikaijiangFragment.updateLotteryRecordData(mGid);
                break;
            case 3:
                zhongjiangFragment.updateLotteryRecordData(mGid);
                break;
            case 4:
                // The chase-number tab ignores the category filter and always receives null.
                zhuihaoFragment.updateLotteryRecordData(null);
                break;
            // Any type outside 0 to 4, for example a bad "type" extra, loads nothing.
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
