/*
 * Shows a list of the latest lottery draw results, read from the local LotteryResultControl store,
 * and opens a per-game screen when a row is tapped. A pull-to-refresh submits a
 * LotteryResultRequest on the shared executor, and its outcome comes back as message codes to
 * mHander. On code 176 the handler reloads mResult from the store; on codes 1, 2 and 4 it shows an
 * error toast. mResult is the list the adapter was built on, so the handler clears and refills it
 * in place before resetting the adapter. When Utility.getAppType() is 4, both loading paths keep
 * only the lottery ids named in a fixed comma-separated string.
 */
package com.lormevio.lottery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.LotteryResultAdapter;
import com.lormevio.data.LotteryResultItem;
import com.lormevio.database.LotteryResultControl;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.LotteryResultRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

public class LotteryResultActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Intent extra set to true on every game screen this activity opens from a tapped row.
	 */
	public static final String FOCUS_KAIJIANG = "FOCUS_KAIJIANG";
	/**
	 * Key in this activity's private preferences whose value is shown as the list's last refresh
	 * time; an empty string is shown when nothing has been stored.
	 */
	private static final String LAST_UPDATE_TIME_KEY = "lastupdatetime";

	private static final String TAG = "LotteryResultActivity";
	private static final boolean DEBUG = false;

	private ArrayList<LotteryResultItem> mResult;

	private XListView mLotteryList;

	private EmptyView emptyView;

	private Context mContext;

	private LotteryResultAdapter mLotteryAdapter;

	private SharedPreferences mSp;

	private SharedPreferences.Editor mEditor;

	/**
	 * Runs on the main thread and receives the request's outcome codes; after any code, including
	 * ones not listed below, it updates the empty view against the list's adapter.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Ignores replies that arrive once the activity is stopped, so no toast or list change
			// happens off screen.
			if (isStop())
				return;

			switch (msg.what) {
			case 1:// error
				showToast(R.string.error_network);
				onLoad();
				break;

			case 2:
				showToast(R.string.error_loaddatafailed);
				onLoad();
				break;
			case 4:
				showToast(R.string.network_not_connected);
				onLoad();
				break;
			// Takes the rows from the local store, not from the message, so the list shows
			// whatever the store holds when the message is handled.
			case 176:
				mResult.clear();
				if (Utility.getAppType() == 4) {
					// this app type only shows the listed lottery types
					ArrayList<LotteryResultItem> items = LotteryResultControl
							.getInstance(mContext).getAllResults();
					ArrayList<LotteryResultItem> listTemp = new ArrayList<LotteryResultItem>();
					if (items != null && items.size() > 0) {
						for (LotteryResultItem i : items) {
							String sItemType = i.getLotteryId();
							// Keeps an item when its id occurs in this string: "70" is kept, "01"
							// is dropped.
							if ("50,51,52,53,70,71,73,74,80,81"
									.contains(sItemType)) {
								listTemp.add(i);
							}
						}
					}
					mResult.addAll(listTemp);
				} else {
					ArrayList<LotteryResultItem> items = LotteryResultControl
							.getInstance(mContext).getAllResults();
					if (items != null) {
						mResult.addAll(items);
					}
				}
				// mResult is the same list instance that was passed to the adapter in onCreate, so
				// it is refilled in place before resetData.
				mLotteryAdapter.resetData(mResult);
				onLoad();
				break;
			}
			super.handleMessage(msg);
			Utility.updateEmptyView(mLotteryList.getAdapter(), emptyView);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold,
				R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.fragment_lottery_result);
		mContext = this;
		mSp = getPreferences(MODE_PRIVATE);
		mEditor = mSp.edit();
		emptyView = (EmptyView) findViewById(R.id.emptyview);

		mLotteryList = (XListView) findViewById(R.id.lottery_list);
		emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				mLotteryList.HandleRefresh();
			}
		});
		// Same filtering as the 176 branch in the handler; the two must stay in step or the list
		// changes content after the first refresh.
		if (Utility.getAppType() == 4) {
			// this app type only shows the listed lottery types
			mResult = new ArrayList<LotteryResultItem>();
			ArrayList<LotteryResultItem> items = LotteryResultControl.getInstance(
					mContext).getAllResults();
			ArrayList<LotteryResultItem> listTemp = new ArrayList<LotteryResultItem>();
			if (items != null && items.size() > 0) {
				for (LotteryResultItem i : items) {
					String sItemType = i.getLotteryId();
					if ("50,51,52,53,70,71,73,74,80,81".contains(sItemType)) {
						listTemp.add(i);
					}
				}
			}
			mResult.addAll(listTemp);
		} else {
			mResult = LotteryResultControl.getInstance(mContext).getAllResults();
		}
		// getAllResults may return null; an empty list is needed because the adapter and the
		// handler's clear() use mResult directly.
		if (mResult == null) {
			mResult = new ArrayList<LotteryResultItem>();
		}
		mLotteryAdapter = new LotteryResultAdapter(LayoutInflater.from(mContext)
				, mResult);
		mLotteryList.setAdapter(mLotteryAdapter);
		mLotteryList.setXListViewListener(this);
		mLotteryList.setPullLoadEnable(false);
		mLotteryList.setFooterLoadMoreEnabled(false);
		// Shows the stored refresh time before any request runs.
		mLotteryList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
		TextView tvCenter = (TextView) findViewById(R.id.label_center);
		tvCenter.setText(getString(R.string.lottery_result));
		tvCenter.setOnClickListener(this);

		// Triggers the list's refresh only after the adapter and listener are attached, while the
		// cached rows from the store are already visible.
		mLotteryList.HandleRefresh();
		mLotteryList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions are offset by one: position 0 is ignored and position 1 maps
						// to mResult index 0.
						if (mResult == null || position <= 0
								|| mResult.get(position - 1) == null) {
							return;
						}
						String lotteryId = mResult.get(position - 1).getLotteryId();
						// The tap is logged with code "24" before the id is checked, so taps on
						// rows with a null id are still logged.
						ActivationReporter.appendLog(mContext, "24",
								lotteryId);
						if (null == lotteryId)
							return;
						Intent intent;
						intent = new Intent();
						if (lotteryId.equals("85")) {// 北单
							intent.setClass(mContext, LotteryBeiDanActivity.class);
						} else if (lotteryId.equals("70")) {// 竞彩足球
							intent.setClass(mContext, LotteryFootballActivity.class);
						} else if (lotteryId.equals("71")) {// 竞彩篮球
							intent.setClass(mContext, BasketBallActivity.class);
						} else if (lotteryId.equals("01")) {// 双色球
							intent.setClass(mContext,
									DoubleChromosphereActivity.class);
						} else if (lotteryId.equals("50")) {// 大乐透
							intent.setClass(mContext, BigLotteryActivity.class);
						} else if (lotteryId.equals("52")) {// 排列5
							intent.setClass(mContext, Arrange5Activity.class);
						} else if (lotteryId.equals("07")) {// 七乐彩
							intent.setClass(mContext,
									QiLeCaiLotteryActivity.class);
						} else if (lotteryId.equals("51")) {
							intent.setClass(mContext, SevenStarActivity.class);
						} else if (lotteryId.equals("81")) {
							intent.setClass(mContext, LotteryZCActivity.class);
							LotteryZCActivity.pot = 1;
						} else if (lotteryId.equals("80")) {
							intent.setClass(mContext, LotteryZCActivity.class);
							LotteryZCActivity.pot = 0;
						} else if (lotteryId.equals("03")
								|| lotteryId
										.equals("53")) {
							intent.setClass(mContext, ThreeDActivity.class);
							// These shared screens get the id as key_type and a starting play in
							// key_play_type, since one screen serves several ids.
							intent.putExtra("key_type",
									lotteryId);
							intent.putExtra("key_play_type",
									"zhixuan");
						} else if (lotteryId.equals("20")
								|| lotteryId.equals("04")) {
							intent.setClass(mContext, ConstantlyActivity.class);
							intent.putExtra("key_type",
									lotteryId);
							intent.putExtra("key_play_type",
									"star1zhixuan");
						} else if (lotteryId
								.equals("55")
								|| lotteryId
										.equals("54")
								|| lotteryId
										.equals("57")
								|| lotteryId
										.equals("56")
								|| lotteryId
										.equals("59")) {
							intent.setClass(mContext, ElevenFiveActivity.class);
							intent.putExtra("key_type",
									lotteryId);
							intent.putExtra("key_play_type",
									"renxuan8");
						} else if (lotteryId.equals("06")
								|| lotteryId.equals("08")
								|| lotteryId.equals("09")
								|| lotteryId.equals("10")) {
							intent.setClass(mContext, KuaiThreeActivity.class);
							intent.putExtra("key_type",
									lotteryId);
						} else if (lotteryId.equals("84")) {// 胜负过关

							intent.setClass(mContext,
									LotteryShengfuGuoguanActivity.class);
						} else if (lotteryId
								.equals("58")) {// 欢乐扑克3
							intent.setClass(mContext, HappyPoker3Activity.class);
							intent.putExtra("key_type", lotteryId);
							intent.putExtra("key_play_type", "renxuan1");
						} else {
							// Ids with no matching screen are ignored and no activity is started.
							return;
						}
						intent.putExtra(FOCUS_KAIJIANG, true);
						mContext.startActivity(intent);
					}
				});
	}

	/**
	 * Ends both refresh and load-more states and hides the header; called on each listed outcome
	 * code so the refresh indicator clears on success and failure alike.
	 */
	private void onLoad() {
		mLotteryList.stopRefresh();
		mLotteryList.stopLoadMore();
		mLotteryList.HideHeader();
		mLotteryList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
	}

	@Override
	public void onRefresh() {
		// Each pull sends a new request with the configured results URL, handing it mHander for
		// the reply.
		String urlString = AppConfig.getInstance(mContext).getLotteryResultsUrl();
		LotteryResultRequest request = new LotteryResultRequest(this,
				mHander, urlString);
		ExecutorManager.getInstance().submit(request);
	}

	/**
	 * Load-more is turned off in onCreate, so there is nothing to page in here.
	 */
	@Override
	public void onLoadMore() {
		// do nothing
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the title label closes this screen.
		case R.id.label_center:
			finish();
			break;
		default:
			break;
		}
	}
}
