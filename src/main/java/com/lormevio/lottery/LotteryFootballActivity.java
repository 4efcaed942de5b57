/*
 * Hosts a three-page football lottery screen: a betting page, a results page and a rules web page,
 * switched by a title bar bound to a ViewPager. onCreate reads intent extras and stored
 * preferences into static play positions on FbBuycenterFragment before it builds the views. Those
 * statics are the shared state that the header label, the play-type popup and the betting fragment
 * all read and write. The title bar reports page changes to pageChange, which reshapes the header
 * for each page. Header taps are sent to the menu that matches the current page id, and menu, date
 * and filter callbacks come back here to be forwarded to the fragment that owns that page.
 */
package com.lormevio.lottery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.FragmentKeepAdapter;
import com.lormevio.adapters.LotteryResultBallMenuAdapter;
import com.lormevio.interfaces.IFilterGameListener;
import com.lormevio.ui.LormevioDatePickerMenu;
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioGridMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.PopupWindow;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the one callback target for its click listeners, the date picker, the filter menu, all
 * three grid menus and the switch title. Grid menu picks are told apart by the current page, not
 * by which menu sent them.
 */
public class LotteryFootballActivity extends LotteryBuyBaseActivity
        implements View.OnClickListener, LormevioDatePickerMenu.IDateSelectedListener, LormevioFilterMenu.FilterMenuSelectedCallbak,
        LormevioGridMenu.MenuSelectedCallbak, LormevioSwitchTitle.PageChangeListener {
    private static final String TAG = "LotteryFootballActivity";
    private static final boolean DEBUG = false;
    /**
     * Preference keys for remembered positions. They live in the activity-private preferences from
     * getPreferences, so another activity using the same key names does not share them.
     */
    private static final String USER_KEEP_POS = "USER_KEEP_POS_FB";
    private static final String USER_KEEP_DANGUAN_POS = "USER_KEEP_DANGUAN_POS";
    private static final String USER_KEEP_JCZQ_DANGUAN_POS = "USER_KEEP_JCZQ_DANGUAN_POS";
    /**
     * Stores the play position that shows the new badge; -1 means no badge.
     */
    private static final String USER_NEW_PLAYTYPE = "DANGUAN_NEW_PLAYTYPE";

    /**
     * Tab positions for refreshPos; POS_FORCAST is the one opened by a forecast intent.
     */
    private static final int POS_FORCAST = 4;
    private static final int POS_PAIHANGBANG = 3;
    private static final int POS_RULES = 5;

    /**
     * Index i is multi-pass play position i and matches DUOPLAYTYPE ordinal i, so the two must
     * keep the same order and length.
     */
    private static final String[] CHUANGUAN_MENU_NAMES = {"胜平负", "让球胜平负", "比分", "总进球", "半全场", "混投", "2选1"};
    /**
     * Single-match play names, indexed by sDanguanPos or sJCZQDanguanPos and by DANPLAYTYPE
     * ordinals; it holds one entry fewer than the multi-pass list.
     */
    private static final String[] DANGUAN_MENU_NAMES = {"胜平负", "让球胜平负", "比分", "总进球", "半全场", "混投"};
    private static final String[] GUOGUAN_MENU_NAMES = new String[]{"全部", "胜平负", "让球胜平负", "混投", "比分", "总进球", "半全场"};

    /**
     * The results fragment's menu position indexes this array, and the header label is built from
     * the entry plus the 开奖 suffix.
     */
    private static final String[] MENU_KAIJIANG = {"胜平负", "让球胜平负", "比分", "总进球", "半全场"};

    private static final String[] FILTER_NAMES = new String[]{"返奖率高", "进度最快", "金额最高", "参与人数"};

    private TextView mBackView;
    private TextView mLabel;
    private ImageView mTopNewView;
    private ImageView mSearchView;
    private ImageView mDatePicker;


    private LormevioDatePickerMenu mDatePickerMenu;

    private ImageView mLabelImg;

    private FbBuycenterFragment mBuycenter;
    private LotteryResultballFragment mResultFragment;
    private IFilterGameListener mFilterGameListener;

    private FragmentKeepAdapter mDCAdapter;

    private LormevioGridMenu mPopupLottery; // 多串下拉框
    private LotteryResultBallMenuAdapter mChuanguanAdapter;
    private LotteryResultBallMenuAdapter mDanguanAdapter;
        private PopupWindow mMenu;  // 串关与单关玩法合并下拉
        private GridView mGridChuanguan;
        private GridView mGridDanguan;
    private LormevioGridMenu mGuoguanMenu; // 过关统计下拉框
    private LormevioGridMenu mResultMenu;  // 开奖信息下拉框

    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    /**
     * Copy of the stored new-badge position, read in initView and set to -1 once a single-match
     * play is picked.
     */
    private int mNewTypePos = -1;
    private LormevioFilterMenu mFilterMenu;
    /**
     * Default selection handed to the filter menu, an index into FILTER_NAMES.
     */
    private static final int HM_DEF_POS = 3;

    private ViewPager mViewPager;
    /**
     * Is "1" when the activity is opened with key_type "73", otherwise "-1". It decides which grid
     * the play popup shows.
     */
    private String mCheckDanguan = "-1";
    private LormevioSwitchTitle mSwitchTitle;
    private ImageView mTouzhuFilterView;

    private ImageView mHmFilterView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

         setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold,
         R.anim.slide_out_to_bottom);

        setContentView(R.layout.activity_lottery_football);
        // Preferences must be loaded before the position branches below, which read saved
        // positions from them.
        mSp = getPreferences(MODE_PRIVATE);
        mEditor = mSp.edit();
        String type = getIntent().getStringExtra("key_type");
        getNetLotteryQishuBeishuControl(type);
        // The key_type extra picks the single-match mode: "73" sets sDanguanType to 1, and any
        // other value, including a missing extra, sets it to 0.
        if ("73".equals(type)){
            mCheckDanguan = "1";
            FbBuycenterFragment.sDanguanType = 1;
        }else {
            mCheckDanguan = "-1";
            FbBuycenterFragment.sDanguanType = 0;
        }
        if ("1".equals(mCheckDanguan)){
            FbBuycenterFragment.sDuochuanPos = -1;
            // A missing key and a stored -1 both give position 5; a stored 2 gives 2.
            if (-1 != mSp.getInt(USER_KEEP_DANGUAN_POS, 5)){
                FbBuycenterFragment.sDanguanPos = mSp.getInt(USER_KEEP_DANGUAN_POS, 5);
            }else{
                FbBuycenterFragment.sDanguanPos = 5;
            }
        }else{
            FbBuycenterFragment.sDanguanPos = -1;
            // In mode 0 both stored positions are restored, with -1 as the default for the single
            // position and 5 for the multi-pass one.
            FbBuycenterFragment.sJCZQDanguanPos = mSp.getInt(USER_KEEP_JCZQ_DANGUAN_POS, -1);
            FbBuycenterFragment.sDuochuanPos = mSp.getInt(USER_KEEP_POS, 5);
        }

        // Deep-link extras then override the positions restored above.
        String playname = getIntent().getStringExtra("PAGEJUMP_LOTTERY_PLAY_POS");
        boolean isDanguan = getIntent().getBooleanExtra("PAGEJUMP_LOTTERY_PLAY_ISDANGUAN", false);
        String topTab = getIntent().getStringExtra("PAGEJUMP_TAB_POS");
        if (!TextUtils.isEmpty(playname)){
            if (isDanguan){
                try {
                    // The play name becomes a position by enum ordinal, so "danbf" gives 2. An
                    // unknown name throws IllegalArgumentException, which is caught and leaves the
                    // restored positions in place. For a type other than "73" or "70", the
                    // position is computed and dropped.
                    int pos = DANPLAYTYPE.valueOf(playname).ordinal();
                    if ("73".equals(type)){
                        FbBuycenterFragment.sDanguanPos = pos;
                        FbBuycenterFragment.sDuochuanPos = -1;
                        FbBuycenterFragment.sJCZQDanguanPos = -1;
                    }else if ("70".equals(type)){
                        FbBuycenterFragment.sDanguanPos = -1;
                        FbBuycenterFragment.sDuochuanPos = -1;
                        FbBuycenterFragment.sJCZQDanguanPos = pos;
                    }
                } catch (Exception e) {
                    if (DEBUG) e.printStackTrace();
                }
            }else{
                try {
                    // For example, "bqc" gives 4. The single position is cleared only when the
                    // lookup succeeds.
                    FbBuycenterFragment.sDuochuanPos = DUOPLAYTYPE.valueOf(playname).ordinal();
                    FbBuycenterFragment.sJCZQDanguanPos = -1;
                } catch (Exception e) {
                    if (DEBUG) e.printStackTrace();
                }
            }
        }
        // initView must run before dealIntro and the tab handling below, because they use
        // mSwitchTitle, mLabel and mResultFragment, which are created there.
        dealIntent(getIntent());
        initView();

        dealIntro(getIntent());

        // Switches the tab by the ordinal of Utility.LOTTERYTAB02; an unknown name is caught and
        // the current tab stays.
        if (!TextUtils.isEmpty(topTab)){
            try {
                int type1 = Utility.LOTTERYTAB02.valueOf(topTab).ordinal();
                mSwitchTitle.refreshPos(type1);
            }catch (Exception e){
                if (DEBUG) e.printStackTrace();
            }
        }

        // A forecast intent wins over the focus flags. Both focus flags open page 1 and label it
        // with the current result menu name.
        if (getIntent().getBooleanExtra("FORECAST_TOUZHU", false))
        {
            mSwitchTitle.refreshPos(POS_FORCAST);
            mLabel.setText("预测");
        }
        else if (getIntent() != null)
        {
            if (getIntent().getBooleanExtra("focus_hemai", false))
            {
                mSwitchTitle.refreshPos(1);
                mLabel.setText(MENU_KAIJIANG[mResultFragment.getMenuPos()] + "开奖");
            }
            else if (getIntent().getBooleanExtra("FOCUS_KAIJIANG", false))
            {
                mSwitchTitle.refreshPos(1);
                mLabel.setText(MENU_KAIJIANG[mResultFragment.getMenuPos()] + "开奖");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intro handling is repeated here; the play-position and tab extras read in
        // onCreate are not read again for a reused activity.
        dealIntent(intent);
        dealIntro(intent);
    }

    private void dealIntent(Intent intent)
    {
    }

    private void dealIntro(Intent intent)
    {
        if (intent != null)
        {
            // FLAG_NEEDTOUZHU returns to the betting page, position 0.
            if (intent.getBooleanExtra("FLAG_NEEDTOUZHU", false)) {
                mSwitchTitle.refreshPos(0);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
        // Binds the title to the pager and registers this activity to receive pageChange.
        mSwitchTitle.setParams(mViewPager, null, this);

        mBackView = (TextView) findViewById(R.id.commen_header_back);
        mBackView.setOnClickListener(this);
        mLabel = (TextView) findViewById(R.id.commen_header_label);
        mLabelImg = (ImageView) findViewById(R.id.top_label_triangle);
        mTopNewView = (ImageView)findViewById(R.id.top_play_new);

        mLabel.setOnClickListener(this);
        mLabelImg.setOnClickListener(this);

        // The three grid menus share this activity as their callback and anchor on the triangle
        // image. onMenuSelected tells them apart by the current page.
        mPopupLottery = new LormevioGridMenu(this, CHUANGUAN_MENU_NAMES, this, mLabelImg);
        mPopupLottery.setGridItemSize(2);

        mGuoguanMenu = new LormevioGridMenu(this, GUOGUAN_MENU_NAMES, this, mLabelImg);
        mGuoguanMenu.setGridItemSize(2);

        mResultMenu = new LormevioGridMenu(this, MENU_KAIJIANG, this, mLabelImg);
        mResultMenu.setGridItemSize(2);

        mDatePickerMenu = new LormevioDatePickerMenu(this, this);

        // A missing key or a stored -1 hides the new badge; any non-negative value shows it and is
        // passed to the multi-pass menu.
        mNewTypePos = mSp.getInt(USER_NEW_PLAYTYPE, -1);
        mPopupLottery.setNewPos(mNewTypePos);
        if (mNewTypePos < 0){
            mTopNewView.setVisibility(View.GONE);
        }else{
            mTopNewView.setVisibility(View.VISIBLE);
        }
        // The label is built from the static play positions already set in onCreate.
        refreshLabel();

        mBackView.setText(getResources().getString(R.string.score_football));

        mTouzhuFilterView = (ImageView) findViewById(R.id.commen_header_filtergame);
        mTouzhuFilterView.setOnClickListener(this);
        mTouzhuFilterView.setVisibility(View.VISIBLE);
        mDatePicker = (ImageView) findViewById(R.id.commen_header_datepicker);
        mDatePicker.setOnClickListener(this);

        mSearchView = (ImageView) findViewById(R.id.commen_header_search);
        mSearchView.setOnClickListener(this);

        mHmFilterView = (ImageView) findViewById(R.id.commen_header_filter);
        mHmFilterView.setOnClickListener(this);

        mFilterMenu = new LormevioFilterMenu(this, FILTER_NAMES, this);
        mFilterMenu.setDefPos(HM_DEF_POS);
        // Fragments are built last because initFragments hands the date picker menu created above
        // to the results fragment.
        initFragments();
    }

    private void initFragments()
    {
        // The order of this list defines the page ids used everywhere else: 0 is betting, 1 is
        // results and 2 is rules.
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        mBuycenter = new FbBuycenterFragment();
        // The betting fragment also serves as the listener for the header filter-game button.
        mFilterGameListener = mBuycenter;
        list.add(mBuycenter);

        mResultFragment = new LotteryResultballFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", "70");
        mResultFragment.setArguments(bundle);
        // The results fragment gets the same date picker menu instance that the header button
        // toggles.
        mResultFragment.setDatePickerMenu(mDatePickerMenu);
        list.add(mResultFragment);

        // 玩法规则页
        PlayFragment playFragment = new PlayFragment();
        playFragment.setUrl(WebUrls.jczqRuleUrl);
        list.add(playFragment);

        mDCAdapter = new FragmentKeepAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mDCAdapter);
        // Keeps one page alive on each side of the current one, so with three pages the current
        // page's neighbours are retained.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.commen_header_back:
                // Back logs an activation event before closing.
                ActivationReporter.appendLog(this, "110", "0");
                finish();
                break;
            case R.id.commen_header_label:
            case R.id.top_label_triangle:
                ActivationReporter.appendLog(this, "110", "1");
                // Page 0 opens the combined play popup. Page 1 opens the result menu preset to the
                // fragment's position. Page 2 opens the pass statistics menu preset from
                // JingcaiChartFragment.sMenuPos.
                switch (mSwitchTitle.getNowPageId()) {
                    case 0:
                        showPlayMenu(view);
                        break;
                    case 1:
                        mResultMenu.setSelectedPos(mResultFragment.getMenuPos());
                        mResultMenu.showMenu(view);
                        break;
                    case 2:
                        mGuoguanMenu.setSelectedPos(JingcaiChartFragment.sMenuPos);
                        mGuoguanMenu.showMenu(view);
                        break;
                }
                break;
            case R.id.commen_header_datepicker:
                // The date button toggles the picker open and closed.
                if (mDatePickerMenu.isShowing()) {
                    mDatePickerMenu.hideMenu();
                } else {
                    mDatePickerMenu.showView(view);
                }
                break;
            case R.id.commen_header_filter:
                MobclickAgent.onEvent(this, "10020");
                mFilterMenu.showMenu(view);
                break;
            case R.id.commen_header_filtergame:
                // The listener is assigned in initFragments; the null check covers any tap before
                // that.
                if (mFilterGameListener != null){
                    mFilterGameListener.onFilterClick();
                }
                break;
            case R.id.commen_header_search:
                MobclickAgent.onEvent(this, "10019");
                Intent intent = new Intent(this, HemaiSearchActivity.class);
                // The search screen receives a comma-separated list of game ids under Search_key.
                intent.putExtra("Search_key", "70,72,90,91,92,93");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void pageChange(int position)
    {
        // Each page sets every header control explicitly, so no visibility carries over from the
        // previous page.
        ActivationReporter.appendLog(this, "111", position+"");
        switch (position) {
            case 0:
                // Page 0 shows the badge only when a new play position is stored. It rebuilds the
                // label from the static positions, because other pages or the fragment may have
                // changed them.
                if (mNewTypePos < 0){
                    mTopNewView.setVisibility(View.GONE);
                }else{
                    mTopNewView.setVisibility(View.VISIBLE);
                }
                mLabel.setClickable(true);
                mLabelImg.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.VISIBLE);
                mDatePicker.setVisibility(View.GONE);
                refreshLabel();
                mBackView.setText(getString(R.string.score_football));
                break;
            case 1:
                mTopNewView.setVisibility(View.GONE);
                mLabel.setClickable(true);
                mLabelImg.setVisibility(View.VISIBLE);
                mBackView.setText(getString(R.string.score_football));
                // Page 1 labels the header with the result menu name plus 开奖 and shows only the
                // date picker.
                mLabel.setText(MENU_KAIJIANG[mResultFragment.getMenuPos()] + "开奖");
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                mDatePicker.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTopNewView.setVisibility(View.GONE);
                // Page 2 and any other position make the label non-clickable and hide the
                // triangle, so no play or result menu can open there.
                mLabel.setClickable(false);
                mLabel.setText("玩法规则");
                mBackView.setText(getString(R.string.score_football));
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                mDatePicker.setVisibility(View.GONE);
                break;
            default:
                mTopNewView.setVisibility(View.GONE);
                mLabel.setClickable(false);
                mLabelImg.setVisibility(View.GONE);
                mSearchView.setVisibility(View.GONE);
                mHmFilterView.setVisibility(View.GONE);
                mTouzhuFilterView.setVisibility(View.GONE);
                mDatePicker.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMenuSelected(int pos, View view)
    {
        // Only picks made while page 1 is current are acted on: the label is updated and the
        // position forwarded. For example, pos 2 gives MENU_KAIJIANG[2] plus 开奖. Picks arriving
        // while another page is current are ignored.
        switch (mSwitchTitle.getNowPageId()) {
            case 1:
                mLabel.setText(MENU_KAIJIANG[pos] + "开奖");
                mResultFragment.onMenuSelected(pos);
                break;
        }
    }

    @Override
    public void onFilterMenuSelected(int pos)
    {
    }

    @Override
    public void onDateSelected(String date)
    {
        // Forwards the picked date string unchanged to the results fragment.
        mResultFragment.onDateChange(date);
    }

    private void refreshLabel() {
        // A set multi-pass position wins; otherwise the single mode decides which single position
        // to show. A -1 single position is replaced by 0 and written back to the static, so the
        // betting fragment sees it too. Example: sDuochuanPos -1, sDanguanType 1 and sDanguanPos
        // -1 give sDanguanPos 0 and a label of 单关- plus DANGUAN_MENU_NAMES[0].
        if (FbBuycenterFragment.sDuochuanPos != -1){
            mLabel.setText(CHUANGUAN_MENU_NAMES[FbBuycenterFragment.sDuochuanPos]);
        }else if (FbBuycenterFragment.sDanguanType == 0){
            if (FbBuycenterFragment.sJCZQDanguanPos == -1){
                FbBuycenterFragment.sJCZQDanguanPos = 0;
            }
            mLabel.setText("单关-" + DANGUAN_MENU_NAMES[FbBuycenterFragment.sJCZQDanguanPos]);
        }else if (FbBuycenterFragment.sDanguanType == 1){
            if (FbBuycenterFragment.sDanguanPos == -1){
                FbBuycenterFragment.sDanguanPos = 0;
            }
            mLabel.setText("单关-" + DANGUAN_MENU_NAMES[FbBuycenterFragment.sDanguanPos]);
        }
    }

    private void showPlayMenu(View view){
        // The popup is built and shown on first use. Later calls toggle it, refreshing the badge
        // and selected items on each show because the static positions may have changed elsewhere.
        if (null == mMenu){
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.football_multi_menu, null);
            TextView chuanguanHint = (TextView) v.findViewById(R.id.chuanguan_hint);
            TextView danguanHint = (TextView) v.findViewById(R.id.danguan_hint);
            mMenu = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

            mMenu.setAnimationStyle(R.style.TogetherBuyPopup);        // 设置动画
            mMenu.setFocusable(true);                                                    // 设置获取焦点
            mMenu.setOutsideTouchable(true);
            mMenu.setBackgroundDrawable(new BitmapDrawable());
            mGridChuanguan = (GridView) v.findViewById(R.id.chuanguan);
            mGridDanguan = (GridView) v.findViewById(R.id.danguan);
            // Mode "1" shows only the single-match grid; any other mode shows only the multi-pass
            // grid.
            if ("1".equals(mCheckDanguan)){
                chuanguanHint.setVisibility(View.GONE);
                mGridChuanguan.setVisibility(View.GONE);
            }else{
                danguanHint.setVisibility(View.GONE);
                mGridDanguan.setVisibility(View.GONE);
            }
            mChuanguanAdapter = new LotteryResultBallMenuAdapter(CHUANGUAN_MENU_NAMES, this);
            mDanguanAdapter = new LotteryResultBallMenuAdapter(DANGUAN_MENU_NAMES, this);
            mGridChuanguan.setAdapter(mChuanguanAdapter);
            mGridDanguan.setAdapter(mDanguanAdapter);

            mGridChuanguan.setSelector(R.drawable.top_menu_item_selector);
            mGridDanguan.setSelector(R.drawable.top_menu_item_selector);

            // The single-match section title carries the new drawable only when mNewTypePos is
            // above 0.
            if (mNewTypePos > 0){
                TextView danguanTitle = (TextView) v.findViewById(R.id.danguan_hint);
                danguanTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.play_type_new,0);
            }else{
                TextView danguanTitle = (TextView) v.findViewById(R.id.danguan_hint);
                danguanTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

            mGridChuanguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A multi-pass pick stores the position in the shared static, updates the
                    // label and tells the betting fragment, passing -1 as the single position.
                    FbBuycenterFragment.sDuochuanPos = position;
                    mLabel.setText(CHUANGUAN_MENU_NAMES[position]);
                    mBuycenter.onMenuSelected(position, -1, FbBuycenterFragment.sDanguanType);
                    mMenu.dismiss();
                }
            });

            mGridDanguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A single-match pick is stored in the static that matches the current mode,
                    // then forwarded with -1 as the multi-pass position.
                    if (FbBuycenterFragment.sDanguanType == 0){
                        FbBuycenterFragment.sJCZQDanguanPos = position;
                    }else if (FbBuycenterFragment.sDanguanType == 1){
                        FbBuycenterFragment.sDanguanPos = position;
                    }
                    mLabel.setText("单关-" + DANGUAN_MENU_NAMES[position]);
                    mBuycenter.onMenuSelected(-1, position, FbBuycenterFragment.sDanguanType);
                    mMenu.dismiss();
                    // The first such pick clears the badge and persists -1 with commit, so the
                    // badge stays hidden on later launches.
                    if (mNewTypePos > 0){
                        mNewTypePos = -1;
                        mTopNewView.setVisibility(View.GONE);
                        mEditor.putInt(USER_NEW_PLAYTYPE, -1);
                        mEditor.commit();
                    }
                }
            });

            // Selections are set before showing so the grids highlight the current positions.
            if ("1".equals(mCheckDanguan)){
                mDanguanAdapter.setSelectedItem(FbBuycenterFragment.sDanguanPos);
            }else{
                mChuanguanAdapter.setSelectedItem(FbBuycenterFragment.sDuochuanPos);
                mDanguanAdapter.setSelectedItem(FbBuycenterFragment.sJCZQDanguanPos);
            }
            mMenu.showAsDropDown(view, 0, 0);
        }else{
            if (mMenu.isShowing()) {
                mMenu.dismiss();
            } else {
                if (mNewTypePos > 0){
                    TextView danguanTitle = (TextView) mMenu.getContentView().findViewById(R.id.danguan_hint);
                    danguanTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.play_type_new,0);
                }else{
                    TextView danguanTitle = (TextView) mMenu.getContentView().findViewById(R.id.danguan_hint);
                    danguanTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
                if ("1".equals(mCheckDanguan)){
                    mDanguanAdapter.setSelectedItem(FbBuycenterFragment.sDanguanPos);
                }else{
                    mChuanguanAdapter.setSelectedItem(FbBuycenterFragment.sDuochuanPos);
                    mDanguanAdapter.setSelectedItem(FbBuycenterFragment.sJCZQDanguanPos);
                }
                mMenu.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * Constant names are the values accepted in PAGEJUMP_LOTTERY_PLAY_POS for single-match jumps.
     * Ordinals index DANGUAN_MENU_NAMES, so reordering the constants changes which play a jump
     * opens.
     */
    private enum DANPLAYTYPE{
        danspf,
        danrqspf,
        danbf,
        danzjq,
        danbqc,
        danht,
    }

    /**
     * Same role for multi-pass jumps. Ordinals index CHUANGUAN_MENU_NAMES, and both hold seven
     * entries.
     */
    private enum DUOPLAYTYPE{
        spf,
        rqspf,
        bf,
        zjq,
        bqc,
        ht,
        txo,
    }
}
