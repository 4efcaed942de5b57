/*
 * Shows a pull-to-refresh list of the latest lottery results, read locally through
 * LotteryResultControl and filtered to the game ids in the user preference "sale_lottery_gid".
 * onCreateView fills the list from the local store, then starts a refresh. A refresh submits a
 * LotteryResultRequest to the shared executor with mHander as its callback; message 176 rereads
 * the store into the same mResult list the adapter holds. Tapping a row opens the activity for
 * that row's game id, with FOCUS_KAIJIANG set to true.
 */
package com.lormevio.lottery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.LotteryResultAdapter;
import com.lormevio.data.LotteryResultItem;
import com.lormevio.database.LotteryResultControl;
import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.LotteryResultRequest;
import com.lormevio.receiver.LoginReceiver;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发现页面
 */

public class FragmentFinder extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, BottomTabOnclickListener, LoginReceiver.OnLoginCallBack,
		XListView.IXListViewListener {

	/**
	 * 点击item项时候是否自动跳转到相应的彩种界面并自动转到到开奖页面的参数
	 */
	public static final String FOCUS_KAIJIANG = "FOCUS_KAIJIANG";
	private static final String TAG = "FragmentFinder";
	/**
	 * Key for the refresh-time label in the activity's private preferences; this class only reads
	 * it.
	 */
	private static final String LAST_UPDATE_TIME_KEY = "lastupdatetime";
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;

	private XListView mLotteryList;
	private EmptyView emptyView;
	private LotteryResultAdapter mLotteryAdapter;
	/**
	 * Kept as one instance shared with the adapter and onItemClick, so reloads clear and refill it
	 * instead of replacing it.
	 */
	private ArrayList<LotteryResultItem> mResult;
	private Context mContext;

	private AppConfig mConfig;
	/**
	 * True when read mode is off; only then are row clicks handled.
	 */
	private boolean isReviewPassed;

	public static FragmentFinder newInstance() {

		Bundle args = new Bundle();
		FragmentFinder fragment = new FragmentFinder();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_finder_new, null);
		mContext = getContext();
		// Activity-scoped preferences, so the refresh-time value is shared by everything using
		// this host activity's getPreferences.
		mSp = getActivity().getPreferences(Context.MODE_PRIVATE);
		mEditor = mSp.edit();

		mConfig = AppConfig.getInstance(mContext.getApplicationContext());
		isReviewPassed = !mConfig.isReadModeOn();

		emptyView = (EmptyView) view.findViewById(R.id.emptyview);
		mLotteryList = (XListView) view.findViewById(R.id.lottery_list);
		emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {

			@Override
			public void onActionClick() {
				mLotteryList.HandleRefresh();
			}

		});
		// The unfiltered query result may be null, so an empty list stands in and the adapter
		// never gets null.
		mResult = handleLotteryResult();
		if (mResult == null) {
			mResult = new ArrayList<LotteryResultItem>();
		}
		mLotteryAdapter = new LotteryResultAdapter(
				LayoutInflater.from(mContext), mResult);
		mLotteryList.setAdapter(mLotteryAdapter);
		mLotteryList.setXListViewListener(this);
		// Only pull-to-refresh is used; there is no paging here.
		mLotteryList.setPullLoadEnable(false);
		mLotteryList.setFooterLoadMoreEnabled(false);
		mLotteryList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY,""));
		// Starts a refresh on every view creation; the stored rows stay visible until new results
		// arrive.
		mLotteryList.HandleRefresh();

		// 是否开启过审模式，开启后屏蔽掉一些敏感的内容
		if (isReviewPassed) {
			// With read mode on, no click listener is set and rows cannot be opened.
			mLotteryList.setOnItemClickListener(this);
		}

		return view;
	}

	/**
	 * 处理开奖结果，去掉那些可能需要屏蔽的彩种。
	 *
	 */
	private ArrayList<LotteryResultItem> handleLotteryResult() {
		ArrayList<LotteryResultItem> result = null;
		String gids = mConfig.getUserPrefs().getString(
				"sale_lottery_gid", null);
		ArrayList<LotteryResultItem> tmpLotterys = LotteryResultControl
				.getInstance(mContext).queryAll();
		if (!TextUtils.isEmpty(gids)) {
			String[] ids = gids.split(",");
			List<String> idlist = Arrays.asList(ids);
			result = new ArrayList<LotteryResultItem>();
			if (tmpLotterys != null && tmpLotterys.size() > 0) {
				String gid;
				for (LotteryResultItem item : tmpLotterys) {
					gid = item.getGid();
					// 只保留在售彩种，并去掉gid为58的彩种
					if (idlist.contains(gid) && !"58".equals(gid)) {
						result.add(item);
					}
				}
			}
		} else {
			result = tmpLotterys;
		}
		return result;
	}

	/**
	 * 停止刷新视图及更新刷新时间
	 */
	private void stopRefresh() {
		// Ends both header and footer animations and redraws the stored refresh time; called on
		// every reply and when offline.
		mLotteryList.stopRefresh();
		mLotteryList.stopLoadMore();
		mLotteryList.HideHeader();
		mLotteryList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY,""));
	}

	private void loadDataWithNetwork() {
		// Offline: the spinner stops and a dialog shows, so no request is made.
		if (!Utility.isNetworkConnected(mContext)) {
			stopRefresh();
			DialogUtils.showNoNetworkDialog(mContext);
		} else {
			String mBaseUrl = AppConfig.getInstance(mContext)
					.getLotteryResultsUrl();
			LotteryResultRequest result = new LotteryResultRequest(mContext,
					mHander, mBaseUrl);
			// Runs off the main thread; the result comes back only through mHander.
			ExecutorManager.getInstance().submit(result);
		}
	}

	/**
	 * Messages are dropped once the fragment is detached. Codes 2, 1 and 4 show different error
	 * toasts; 176 reloads from the local store. Each known code stops the refresh; other codes
	 * leave it running.
	 */
	@SuppressLint("HandlerLeak")
	private WeakHandler mHander = new WeakHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			if (isAdded()) {
				switch (msg.what) {
					case 2:
						showToast(R.string.error_loaddatafailed);
						stopRefresh();
						break;
					case 1:
						showToast(R.string.error_network);
						stopRefresh();
						break;
					case 4:
						showToast(R.string.network_not_connected);
						stopRefresh();
						break;
					case 176:
						// Clear and refill keep the list instance the adapter and onItemClick
						// share.
						mResult.clear();
						ArrayList<LotteryResultItem> latest = handleLotteryResult();
						if (latest != null) {
							mResult.addAll(latest);
						}
						mLotteryAdapter.resetData(mResult);
						stopRefresh();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
				// Runs for every message, so the empty view tracks the adapter even after an
				// error.
				Utility.updateEmptyView(mLotteryList.getAdapter(), emptyView);
			}
		}
	};

	/**
	 * 加载当页首次数据
	 */
	public void loadData() {
		// Unlike onRefresh, this stays silent when offline: no dialog and no spinner change.
		if (Utility.isNetworkConnected(getActivity())) {
			loadDataWithNetwork();
		}
	}

	@Override
	public void onLoginSuccess() {
		loadDataWithNetwork();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is skipped and row pos maps to mResult[pos - 1]; pos 3 opens the third item.
		if (mResult == null || pos <= 0 || mResult.get(pos - 1) == null) {
			return;
		}
		String gid = mResult.get(pos - 1).getGid();
		// Logged before the null check, so a click on a row with no gid is still reported.
		ActivationReporter
				.appendLog(mContext, "24", gid);
		if (gid == null) {
			return;
		}
		Intent intent = new Intent();
		if (gid.equals("85")) {
			intent.setClass(mContext, LotteryBeiDanActivity.class);
		} else if (gid.equals("70")) {
			intent.setClass(mContext, LotteryFootballActivity.class);
		} else if (gid.equals("71")) {
			intent.setClass(mContext, BasketBallActivity.class);
		} else if (gid.equals("01")) {
			intent.setClass(mContext, DoubleChromosphereActivity.class);

		} else if (gid.equals("50")) {
			intent.setClass(mContext, BigLotteryActivity.class);

		} else if (gid.equals("52")) {
			intent.setClass(mContext, Arrange5Activity.class);

		} else if (gid.equals("07")) {
			intent.setClass(mContext, QiLeCaiLotteryActivity.class);
		} else if (gid.equals("51")) {
			intent.setClass(mContext, SevenStarActivity.class);
		}  else if (gid.equals("81")) {
			intent.setClass(mContext, LotteryZCActivity.class);
			// The section is chosen through the static pot field rather than an extra: 1 for gid
			// 81, 0 for 80.
			LotteryZCActivity.pot = 1;
		} else if (gid.equals("80")) {
			intent.setClass(mContext, LotteryZCActivity.class);
			LotteryZCActivity.pot = 0;

		} else if (gid.equals("03")||gid.equals("53")) {
			// One activity serves several ids, so the gid goes in key_type and key_play_type picks
			// the initial play.
			intent.setClass(mContext, ThreeDActivity.class);
			intent.putExtra("key_type", gid);
			intent.putExtra("key_play_type", "zhixuan");

		}else if (gid.equals("20") || gid.equals("04")) {
			intent.setClass(mContext, ConstantlyActivity.class);
			intent.putExtra("key_type", gid);
			intent.putExtra("key_play_type", "star1zhixuan");
		}else if (gid.equals("55")||gid.equals("54")  ||gid.equals("57")||gid.equals("56")||gid.equals("59") )
		{
			intent.setClass(mContext, ElevenFiveActivity.class);
			intent.putExtra("key_type", gid);
			intent.putExtra("key_play_type", "renxuan8");
		}else if (gid.equals("06") || gid.equals("08") || gid.equals("09") || gid.equals("10")) {
			intent.setClass(mContext, KuaiThreeActivity.class);
			intent.putExtra("key_type", gid);
		}else if (gid.equals("84")) {
			intent.setClass(mContext, LotteryShengfuGuoguanActivity.class);
		}
		else if(gid.equals("58")){
			intent.setClass(mContext, HappyPoker3Activity.class);
			intent.putExtra("key_type", gid);
			intent.putExtra("key_play_type", "renxuan1");

		}
		else {
			// Unknown ids open nothing.
			return;
		}
		intent.putExtra(FOCUS_KAIJIANG, true);
		mContext.startActivity(intent);
	}

	@Override
	public void onTabClick(boolean refreshOrFocus) {

	}

	@Override
	public void onNetChange(boolean hasNet) {
		// Reloads only if attached and the network came back.
		if (hasNet && isAdded()) {
			loadData();
		}
	}

	@Override
	public void onRefresh() {
		this.loadDataWithNetwork();
	}

	@Override
	public void onLoadMore() {
	}
}
