/*
 * Hosts a three-page pager for lottery type "52": a buy centre, a draw-results list and a rules
 * page loaded from a URL, switched through a title bar. onCreate builds the views, registers a
 * connectivity receiver, and reads the launching intent's extras into static fields that other
 * code can read. A "PAGEJUMP_TAB_POS" extra may then move the pager to a named tab. Each page
 * change logs an event and relabels the header. The static pager lets getCurrentPosition report
 * the visible page until onDestroy clears it.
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

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.DoubleChromosphereAdapter;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Arrange5Activity extends LotteryBuyBaseActivity implements View.OnClickListener,
		LormevioFilterMenu.FilterMenuSelectedCallbak,LormevioSwitchTitle.PageChangeListener{
	private static final String TAG = Arrange5Activity.class.getSimpleName();
	private static final boolean DEBUG = false;
	private TextView mBackView;
	private TextView mLabel;
	private PlayFragment mP5Play;
	private P5_BuyCenterFragment mP5BuyCenter;
	private LotteryResultFragment mResultFragment;
	private DoubleChromosphereAdapter mDCAdapter;
	/**
	 * Static, so it is shared by every instance; it is set in initView and nulled in onDestroy.
	 */
	private static ViewPager mViewPager;
	private LormevioSwitchTitle mSwitchTitle;
	
	private String mLotteryName;
	
	private static final int HM_DEF_POS  = 3;
	
	private String mLotteryType;  //彩种号码
	public static boolean isFromTozhu;
	
	/**
	 * Filled by handleIntent. Being static, these values outlive the activity until the next
	 * handleIntent overwrites them.
	 */
	public static int mOldId = -1;
	public static String mPlay = "";
	public static String mRed;
	public static String mRed2;
	public static String mBlue;
	public static String mCurrentPid;
	public static String mCurrentPEndTime;
	public static String mCurrentPool;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_arrange5);
		mLotteryType = "52";
		getNetLotteryQishuBeishuControl(mLotteryType);//获取网络上彩种的期数和倍数控制信息
		mLotteryName = ActivityNameMapper.getLotteryName(mLotteryType);
		
		// Must run before handleIntent, which calls mSwitchTitle and mLabel and would hit null
		// fields otherwise.
		initView();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetChangedListener, intentFilter);
		handleIntent(getIntent());
		
		// Runs after handleIntent, so a valid tab here overrides the page chosen by
		// FLAG_NEEDTOUZHU or FOCUS_KAIJIANG.
		final String tab = getIntent().getStringExtra("PAGEJUMP_TAB_POS");
		if(!TextUtils.isEmpty(tab)){
			try{
				// The tab position is the enum ordinal, so the LOTTERYTAB02 order must match the
				// pager order. An unknown name makes valueOf throw, and the catch keeps the
				// default page.
				int tabPos = Utility.LOTTERYTAB02.valueOf(tab).ordinal();
				mSwitchTitle.refreshPos(tabPos);
			}catch (Exception e) {
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the extras read by handleIntent are applied again; the tab jump in onCreate is not.
		handleIntent(intent);
	}

	/**
	 * Every call overwrites all six static fields, so a missing extra resets its field to false,
	 * null or -1. If both flags are set, page 1 wins because it is applied last.
	 */
	private void handleIntent(Intent intent){
		if(intent != null){
			isFromTozhu = intent.getBooleanExtra("from_touzhu", false);
			mPlay = intent.getStringExtra("from_touzhu_play");
			mOldId = intent.getIntExtra("from_touzhu_ids", -1);
			mRed = intent.getStringExtra("key_redball");
			mRed2 = intent.getStringExtra("key_redballtuo");
			mBlue = intent.getStringExtra("key_blueball");
			
			if(intent.getBooleanExtra("FLAG_NEEDTOUZHU", false))
			{
				mSwitchTitle.refreshPos(0);
			}
			if(intent.getBooleanExtra("FOCUS_KAIJIANG", false))
			{
				mSwitchTitle.refreshPos(1);
				mLabel.setText("开奖");
			}else
			{
				// Without FOCUS_KAIJIANG the extras are stripped, so rereading this same intent
				// later yields the defaults. With the flag they stay on the intent.
				intent.removeExtra("from_touzhu");
				intent.removeExtra("from_touzhu_play");
				intent.removeExtra("from_touzhu_ids");
				intent.removeExtra("key_redball");
				intent.removeExtra("key_redballtuo");
				intent.removeExtra("key_blueball");
			}
		}
	}
	
	private void initView(){
		mViewPager = (ViewPager)findViewById(R.id.pager);
		mSwitchTitle = (LormevioSwitchTitle)findViewById(R.id.topswitch);
		// The title order must match the fragment order in initFragments, or labels and pages
		// disagree.
		List<String> stringArray = Arrays.asList(getResources().getStringArray(R.array.LotteryTitlesNoFst));
		mSwitchTitle.setParams(mViewPager, stringArray, this);
		initFragments();
		
		mBackView =(TextView) findViewById(R.id.commen_header_back);
		mBackView.setOnClickListener(this);

		mLabel = (TextView)findViewById(R.id.commen_header_label);
		mLabel.setText("");
		
		mBackView.setText(mLotteryName);
		findViewById(R.id.top_label_triangle).setVisibility(View.GONE);
	}
	/**
	 * Pages are buy centre 0, results 1 and rules 2, the indices pageChange switches on.
	 */
	private void initFragments(){
		mP5BuyCenter = new P5_BuyCenterFragment();
		mResultFragment = new LotteryResultFragment();
		Bundle bundle = new Bundle();
		// "gid" tells the results fragment which lottery type to load.
		bundle.putString("gid", mLotteryType);
		bundle.putBoolean("canExpand", true);
		mResultFragment.setArguments(bundle);
		mP5Play = new PlayFragment();
		mP5Play.setUrl(WebUrls.p5RuleUrl);
		
		ArrayList<Fragment> mListFm = new ArrayList<Fragment>();
		mListFm.add(mP5BuyCenter);
		mListFm.add(mResultFragment);
		mListFm.add(mP5Play);
		DoubleChromosphereAdapter Adapter = new DoubleChromosphereAdapter(getSupportFragmentManager(), mListFm);
		mDCAdapter = Adapter;
		mViewPager.setAdapter(Adapter);
	}
	
	private static final String[] FILTER_NAMES = { "返奖率高", "进度最快", "金额最高", "参与人数" };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commen_header_back:
			// Logs event "180" before closing.
			ActivationReporter.appendLog(getApplicationContext(), "180","0");
			finish();
			break;
		case R.id.commen_header_filter:
			// Only records an analytics event; nothing else happens on this click.
			com.umeng.analytics.MobclickAgent.onEvent(this,"10020");			
			break;
		default:
			break;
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
		unregisterReceiver(mNetChangedListener);
		// Clears the static pager only if it still points at this activity's view, so a newer
		// instance's pager is left in place.
		if (mViewPager == findViewById(R.id.pager))
			mViewPager = null;
	}



	private BroadcastReceiver mNetChangedListener = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				// Passes the current availability, so the buy centre receives the state after the
				// change.
				if(mP5BuyCenter != null)
					mP5BuyCenter.netChangedCallBack(Utility.isNetworkAvailable(getApplicationContext()));
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key-up events are consumed here, not just back.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return true;
	}

	@Override
	public void onFilterMenuSelected(int position) {
	}
	
	public static int getCurrentPosition(){
		// Throws if called before initView or after onDestroy has nulled the pager.
		return mViewPager.getCurrentItem();
	}
	public static String mYilou = null;
	@Override
	public void pageChange(int pos) {
		// Logs event "181" with the page index, for example "1" for the results page.
		ActivationReporter.appendLog(getApplicationContext(), "181",""+pos);
		switch(pos)
		{
		case 0:
			mLabel.setClickable(false);
			mLabel.setText("");
			mBackView.setText(mLotteryName);
			break;
		case 1:
			mLabel.setClickable(false);
			mLabel.setText("开奖");
			// Pages 1 and 2 show a fixed title instead of mLotteryName.
			mBackView.setText("排列五");
			break;
		case 2:
			mLabel.setClickable(false);
			mLabel.setText("玩法规则");
			mBackView.setText("排列五");
			break;
		default:
			mLabel.setClickable(false);
			break;
		}
	}
}
