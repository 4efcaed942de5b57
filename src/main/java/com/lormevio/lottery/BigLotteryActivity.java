/*
 * Hosts a three-page ViewPager for one lottery: the buy center, draw results and a rules web page.
 * Its header label, triangle and trend icon change to match the current page. Every Intent that
 * reaches onCreate or onNewIntent goes through handleIntent, which sets the play mode ("putong" or
 * "dantuo"), may jump to a page, and copies preset ball selections into public static fields
 * before asking the buy center to apply them. The two-item grid menu switches the play mode, and
 * pageChange follows page swipes. A connectivity receiver, registered in onCreate and unregistered
 * in onDestroy, passes network availability to the buy center.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.DoubleChromosphereAdapter;
import com.lormevio.ui.LormevioFilterMenu;
import com.lormevio.ui.LormevioFilterMenu.FilterMenuSelectedCallbak;
import com.lormevio.ui.LormevioGridMenu;
import com.lormevio.ui.LormevioGridMenu.MenuSelectedCallbak;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.LormevioSwitchTitle.PageChangeListener;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BigLotteryActivity extends LotteryBuyBaseActivity implements
		OnClickListener, FilterMenuSelectedCallbak, MenuSelectedCallbak,PageChangeListener {

	private final static String TAG = "BigLotteryActivity";

	private final static boolean DEBUG = false;

	private TextView mBackView;
	/**
	 * True for the ordinary play and false for dantuo; pageChange reads it to restore the header
	 * label when returning to page 0.
	 */
	private boolean mIsPutong = true;

	/**
	 * The index order must match onMenuSelected's cases and the setSelectedPos calls in
	 * handleIntent: 0 is ordinary and 1 is dantuo.
	 */
	private final static String[] MENU_NAMES = new String[] { "普通", "胆拖" };

	private LormevioGridMenu mPopupLottery;

	private TextView mLabel;
	private ImageView mLabelImg;

	private final static String[] FILETER_NAMES = new String[] { "返奖率高", "进度最快",
			"金额最高", "参与人数" };

	private LormevioFilterMenu mFilterMenu;

	private ImageView mZoushitu;

	/**
	 * Static, so getCurrentPosition can run without an instance; it holds the pager of whichever
	 * instance last ran initView.
	 */
	private static ViewPager mViewPager;

	private DoubleChromosphereAdapter mDCAdapter;

	private LotteryResultFragment mResultFragment;

	private BLBuyCenterFragment mBLBuyCenter;

	private PlayFragment mBLPlay;

	// 投注所需要的字段值
	public static String mCurrentFullPid = null;
	public static String mCurrentPid = null;
	public static String mCurrentPool = null;
	public static String mCurrentState = null;
	public static String mCurrentPEndTime = null;

	/**
	 * onMenuSelected passes intent data to the buy center again only when this flag is set and
	 * mPlay names the mode just chosen.
	 */
	public static boolean isFromTozhu = false;
	public static String mPlay = "";

	/**
	 * Filled on each handleIntent that does not focus the draw page; missing extras give -1 and
	 * nulls.
	 */
	public static int mOldId = -1;
	public static String mRed = null;
	public static String mRed2 = null;
	public static String mBlue = null;
	public static String mBlue2 = null;

	private LormevioSwitchTitle mSwitchTitle;
	
	private SharedPreferences mSp;
	private Editor mEditor;
	
	/**
	 * The flag defaults to true, so the guide shows until the user taps it away.
	 */
	private static final String GUIDE_ZST = "GUIDE_ZST";
	
	private View mViewStub;

	private static final int HM_DEF_POS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_big_lottery);

		// getPreferences is private to this activity, so the guide flag is kept apart from other
		// screens.
		mSp = getPreferences(Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		
		// The lottery id "50" used here is also passed to the results fragment and to the trend
		// screen.
		getNetLotteryQishuBeishuControl("50");
		
		initView();

		IntentFilter mFilter = new IntentFilter();

		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		registerReceiver(mNetChangedListener, mFilter);

		// Must come after initView, because handleIntent uses mSwitchTitle, mLabel, mPopupLottery
		// and mViewPager, which are only assigned there.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if(intent == null){
			return;
		}
		isFromTozhu = intent.getBooleanExtra("from_touzhu", false);
		mPlay = intent.getStringExtra("from_touzhu_play");

		// Both page flags can be present; FOCUS_KAIJIANG is checked second, so page 1 wins.
		if (intent.getBooleanExtra("FLAG_NEEDTOUZHU", false)) {
			mSwitchTitle.refreshPos(0);
		}

		// The draw-page branch skips everything else, including the play mode and ball extras, so
		// the static fields keep their previous values.
		if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
			mSwitchTitle.refreshPos(1);
			mLabel.setText("开奖");
		} else {
			if(mViewPager.getCurrentItem() == 0){
				checkSsqHint();
			}
			
			// A non-empty PAGEJUMP_LOTTERY_PLAY_POS overrides from_touzhu_play.
			String lotteryPlayPos = intent.getStringExtra(
					"PAGEJUMP_LOTTERY_PLAY_POS");
			String tabPos = intent.getStringExtra("PAGEJUMP_TAB_POS");
			if (!TextUtils.isEmpty(lotteryPlayPos)) {
				mPlay = lotteryPlayPos;
			}
			// An empty or null mPlay becomes "putong". An unknown value such as "xyz" also shows
			// the ordinary play but stays in mPlay, so neither menu case in onMenuSelected will
			// match it.
			if (TextUtils.isEmpty(mPlay)) {
				mPlay = "putong";
				mIsPutong = true;
				mLabel.setText("普通");
				mBackView.setText("大乐透");
				mPopupLottery.setSelectedPos(0);
			} else if (mPlay.equals("dantuo")) {
				mIsPutong = false;
				mLabel.setText(getString(R.string.dc_dantuo));
				mBackView.setText("大乐透");
				mPopupLottery.setSelectedPos(1);
			} else {
				mIsPutong = true;
				mLabel.setText("普通");
				mBackView.setText("大乐透");
				mPopupLottery.setSelectedPos(0);
			}
			if (!TextUtils.isEmpty(tabPos)) {
				try {
					// The tab name must match a LOTTERYTAB02 constant exactly; an unknown name
					// makes valueOf throw, the exception is swallowed and the page stays where it
					// was. The ordinal is used as the page index, so the enum order must follow
					// the fragment order in initFragments.
					int i = Utility.LOTTERYTAB02.valueOf(tabPos).ordinal();
					mSwitchTitle.refreshPos(i);
				} catch (Exception e) {
				}
			}

			mOldId = intent.getIntExtra("from_touzhu_ids", -1);
			mRed = intent.getStringExtra("key_redball");
			mRed2 = intent.getStringExtra("key_redballtuo");
			mBlue = intent.getStringExtra("key_blueball");
			mBlue2 = intent.getStringExtra("key_blueball2");

			// After removal, handling this same Intent object again yields -1 and nulls; the flag
			// and page-jump extras are not removed.
			intent.removeExtra("from_touzhu");
			intent.removeExtra("from_touzhu_play");
			intent.removeExtra("from_touzhu_ids");
			intent.removeExtra("key_redball");
			intent.removeExtra("key_redballtuo");
			intent.removeExtra("key_blueball");
			intent.removeExtra("key_blueball2");

			// Passes the pager as the View, where onMenuSelected passes the tapped menu item.
			if (mBLBuyCenter != null) {
				mBLBuyCenter.handleIntent(mViewPager);
			}
		}
	}
	
	private void checkSsqHint() {
		// Once the stub is inflated it leaves the layout, so the mViewStub check stops a second
		// findViewById, which would return null; the guide shows at most once per instance.
		if (mSp.getBoolean(GUIDE_ZST, true) && mViewStub == null) {
			ViewStub stub = (ViewStub)findViewById(R.id.viewstub_ssq);
			mViewStub = stub.inflate();
			if(mViewStub != null){
				mViewStub.findViewById(R.id.vs_ssq).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mViewStub.setVisibility(View.GONE);
						// Hides the overlay and saves false, so later calls and later launches
						// skip it.
						mEditor.putBoolean(GUIDE_ZST, false);
						mEditor.commit();
					}
				});
			}
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mSwitchTitle = (LormevioSwitchTitle) findViewById(R.id.topswitch);
		// Registers this activity as the PageChangeListener, which routes page switches to
		// pageChange.
		mSwitchTitle.setParams(mViewPager, null, this);
		initBottomLine();
		initFragments();

		mLabel = (TextView) findViewById(R.id.commen_header_label);
		mBackView = (TextView) findViewById(R.id.commen_header_back);
		mBackView.setOnClickListener(this);

		mLabel.setText(getString(R.string.bl_putong));

		mLabelImg = (ImageView) findViewById(R.id.top_label_triangle);

		mLabel.setOnClickListener(this);
		mLabelImg.setOnClickListener(this);

		// Anchored to the triangle icon, with a grid of two columns.
		mPopupLottery = new LormevioGridMenu(this, MENU_NAMES, this, mLabelImg);
		mPopupLottery.setGridItemSize(2);

		mFilterMenu = new LormevioFilterMenu(this, FILETER_NAMES, this);

		// Position 3 preselects the fourth filter name; selections reach onFilterMenuSelected,
		// which ignores them.
		mFilterMenu.setDefPos(HM_DEF_POS);

		mZoushitu = (ImageView) findViewById(R.id.commen_header_zoushitu);

		mZoushitu.setOnClickListener(this);

		mZoushitu.setVisibility(View.VISIBLE);
	}

	private void initFragments() {
		mBLBuyCenter = new BLBuyCenterFragment();
		mResultFragment = new LotteryResultFragment();
		
		Bundle args = new Bundle();
		args.putString("gid", "50");
		args.putBoolean("canExpand", true);
		mResultFragment.setArguments(args);
		
		mBLPlay = new PlayFragment();
		
		mBLPlay.setUrl(WebUrls.dltRuleUrl);

		// The list order fixes the page indices (0 buy, 1 results, 2 rules) that pageChange and
		// the tab enum ordinals rely on.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(mBLBuyCenter);
		fragments.add(mResultFragment);
		fragments.add(mBLPlay);

		mDCAdapter = new DoubleChromosphereAdapter(getSupportFragmentManager(),
				fragments);

		mViewPager.setAdapter(mDCAdapter);
		// With three pages, being on page 1 keeps all three alive, while page 0 or 2 keeps only
		// its neighbour.
		mViewPager.setOffscreenPageLimit(1);
	}

	private void initBottomLine() {

	}

	private BroadcastReceiver mNetChangedListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if(mBLBuyCenter != null){
					// Sends the current availability on every connectivity broadcast, not only
					// when it changes.
					mBLBuyCenter.netChangedCallBack(Utility.isNetworkAvailable(getApplicationContext()));
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commen_header_back:
			// Logs event "70" before closing.
			ActivationReporter.appendLog(getApplicationContext(), "70", "0"); 
			finish();
			break;
		case R.id.commen_header_label:
		case R.id.top_label_triangle:
			mPopupLottery.showMenu(v);
			break;
		case R.id.commen_header_search:
			MobclickAgent.onEvent(this, "10019");
			Intent rank = new Intent();
			break;
		case R.id.commen_header_filter:
			MobclickAgent.onEvent(this, "10020");
			mFilterMenu.showMenu(v);
			break;
		case R.id.commen_header_zoushitu:
			MobclickAgent.onEvent(this, "10010");

			Intent intent = new Intent();
			intent.setClass(BigLotteryActivity.this, LottoTrendActivity.class);
			// Starts the trend screen for the same lottery id as the rest of this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("TREND_LOTTERY_PID", "50");
			startActivity(intent);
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
		try {
			unregisterReceiver(mNetChangedListener);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// Clears the static pager only if it still belongs to this layout, so a newer instance's
		// pager survives when an older instance is destroyed later.
		if (mViewPager == findViewById(R.id.pager))
			mViewPager = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns true for every key-up, consuming all of them; only Back also finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public void onFilterMenuSelected(int position) {
	}

	public static int getCurrentPosition() {
		// Relies on the static pager and so reflects whichever instance assigned it last.
		return mViewPager.getCurrentItem();
	}

	@Override
	public void pageChange(int position) {
		// Logs event "71" with the page index on every switch.
		ActivationReporter.appendLog(this, "71", "" + position); 
		
		switch (position) {
		// Page 0 makes the label clickable again and shows the triangle and trend icons; pages 1
		// and 2 lock the label and hide both icons.
		case 0:
			checkSsqHint();
			mLabel.setClickable(true);
			mLabelImg.setVisibility(View.VISIBLE);
			mZoushitu.setVisibility(View.VISIBLE);
			if (this.mIsPutong) {
				mLabel.setText("普通");
				mBackView.setText("大乐透");
			} else {
				mLabel.setText("胆拖");
				mBackView.setText("大乐透");
			}
			break;
		case 1:
			mLabel.setClickable(false);
			mLabel.setText("开奖");

			mBackView.setText("大乐透");
			mLabelImg.setVisibility(View.GONE);
			mZoushitu.setVisibility(View.GONE);
			break;
		case 2:
			mLabel.setClickable(false);
			mLabel.setText("玩法规则");

			mBackView.setText("大乐透");
			mLabelImg.setVisibility(View.GONE);
			mZoushitu.setVisibility(View.GONE);
			break;
		default:
			mLabel.setClickable(false);
			mLabelImg.setVisibility(View.GONE);
			mZoushitu.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onMenuSelected(int position, View v) {
		switch (position) {
		case 0:
			this.mIsPutong = true;
			this.mBLBuyCenter.setIsDanTuo(false);
			mLabel.setText(getString(R.string.dc_putong));
			mBackView.setText("大乐透");
			if (isFromTozhu
					&& mBLBuyCenter.isAdded()
					&& mPlay != null
					&& mPlay.equals("putong")) {
				mBLBuyCenter.handleIntent(v);
			}
			break;
		case 1:
			this.mIsPutong = false;
			this.mBLBuyCenter.setIsDanTuo(true);
			mLabel.setText(getString(R.string.dc_dantuo));
			mBackView.setText("大乐透");
			if (isFromTozhu
					&& mBLBuyCenter.isAdded()
					&& mPlay != null
					&& mPlay.equals("dantuo")) {
				mBLBuyCenter.handleIntent(v);
			}
			break;
		}
	}

}
