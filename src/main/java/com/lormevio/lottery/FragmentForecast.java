/*
 * Shows paged forecast messages for the game id given to setGid, fetched by HotMsgListRequest and
 * delivered to mHandler. A refresh always requests page "1" and replaces the list; the footer
 * requests mCurrentPage + 1 and appends. Page counts arrive in a separate message and decide
 * whether the footer shows. The root view is reused across onCreateView calls, so loading happens
 * on first creation, on pull-to-refresh and on a REFRESH_ACTION broadcast.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.adapters.HotMsgAdapter;
import com.lormevio.data.HotMsg;
import com.lormevio.net.HotMsgListRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 方案主页-预测
 *
 */
public class FragmentForecast extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener{

	/**
	 * Kept for inflating the footer later, outside onCreateView.
	 */
	private LayoutInflater mInflater;
	/**
	 * Reused on later onCreateView calls so the list and its data survive view recreation.
	 */
	View rootView;
	/**
	 * getUrl calls equals on it, so it must be non-null before the first request.
	 */
	private String mGid;
	private XListView mHotMsgList;
	/**
	 * At most one request is kept; loadAllData ignores new loads while this one is loading.
	 */
	private HotMsgListRequest mHotMsgThread;
	private EmptyView mEmptyView;
	private HotMsgAdapter mHotMsgAdapter;
	private View mFooterView;
	private View mFooterProgressBar;
	private TextView mFooterText;

	// 页码控制
	private int mTotalPage = 0;
	/**
	 * Set from message 89; the footer shows only while mTotalPage > mCurrentPage.
	 */
	private int mCurrentPage = 0;

	private static final String LAST_UPDATE_TIME_KEY = "lotterymsg_lastupdatetime";

	/**
	 * Holds the current page-one data handed to the adapter on each full reload.
	 */
	ArrayList<HotMsg> mRestData = new ArrayList<HotMsg>();

	private static final String TAG = "FragmentForecast";
	private static final boolean DEBUG = false;
	private static final String PREFS_NAME = "Userinfo";
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Broadcast action that triggers a list refresh through RefreshReceiver.
	 */
	public static final String REFRESH_ACTION = "com.lormevio.action.REFRESH_ACTION";
	private RefreshReceiver mRefreshReceiver = new RefreshReceiver();

	/**
	 * Only stores the id; it takes effect on the next request.
	 */
	public void setGid(String mGid) {
		this.mGid = mGid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getActivity()
				.getSharedPreferences(PREFS_NAME, 0);
		mEditor = mSharedPreferences.edit();

		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_ACTION);
		// Registered for the whole fragment life and paired with the unregister in onDestroy.
		getActivity().registerReceiver(mRefreshReceiver, filter);
		if (savedInstanceState != null) {
			// Restores the id after recreation, when setGid may not have been called again.
			mGid = savedInstanceState.getString("mGid");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("mGid", mGid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached root is detached before being returned.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.forecast_hotmsg, container, false);
			mInflater = inflater;
			mEmptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
			mEmptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
				@Override
				public void onActionClick() {
					mHotMsgList.HandleRefresh();
				}
			});
			mHotMsgList = (XListView) rootView.findViewById(R.id.hotmsg_list);
			mHotMsgAdapter = new HotMsgAdapter(getActivity());
			mHotMsgList.setAdapter(mHotMsgAdapter);
			mHotMsgList.setXListViewListener(this);

			// Runs only when the view is first inflated, not when the cached root is reused.
			loadData();
		}
		return rootView;
	}

	private void loadData() {
		mHotMsgList.setFirstShowHeader(true);
		mHotMsgList.HandleRefresh();
	}

	@Override
	public void onRefresh() {
		loadAllData(false);
	}

	@Override
	public void onLoadMore() {
		// 没有下拉加载数据
	}

	private void loadMoreReuslt(ArrayList<HotMsg> mMoreResults) {
		// onLoad runs before the new time is saved, so the label shows the previous update time.
		onLoad();
		SimpleDateFormat sDateFormat1 = new SimpleDateFormat(
				getString(R.string.time_fortmat));
		mHotMsgAdapter.addMore(mMoreResults);
		showFooterView();
		mEditor.putString(LAST_UPDATE_TIME_KEY,
				sDateFormat1.format(new java.util.Date()));
		mEditor.commit();
	}

	/**
	 * 更新列表
	 *
	 * @param mHotMsgList
	 */
	private void updateList(ArrayList<HotMsg> mHotMsgList) {
		onLoad();
		SimpleDateFormat sDateFormat1 = new SimpleDateFormat(
				getString(R.string.time_fortmat));
		mEditor.putString(LAST_UPDATE_TIME_KEY,
				sDateFormat1.format(new java.util.Date()));
		mEditor.commit();
		// A null list empties the adapter and shows the empty view.
		mRestData.clear();
		if (mHotMsgList != null) {
			mRestData.addAll(mHotMsgList);
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
		}
		mHotMsgAdapter.resetAllData(mRestData);
		mHotMsgAdapter.notifyDataSetChanged();
		showFooterView();
	}


	/**
	 * 显示底部的加载更多
	 */
	private void showFooterView() {
		// The footer is inflated on demand and re-inflated after hideFooterView removes it. Total
		// 3, current 1 shows it; total 3, current 3 removes it.
		if(mHotMsgList.getFooterViewsCount() == 0) {
			addFooterLoadMore();
		}
		if (mTotalPage > mCurrentPage) {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterText.setVisibility(View.VISIBLE);
		} else {
			hideFooterView();
		}
	}

	private void hideFooterView(){
		mHotMsgList.removeFooterView(mFooterView);
	}

	private void addFooterLoadMore() {
		mFooterView = mInflater.inflate(R.layout.lottery_result_load_more_footer, null);
		mFooterProgressBar = mFooterView.findViewById(R.id.footer_progressbar);
		mFooterText = (TextView) mFooterView.findViewById(R.id.load_more_txt);
		mFooterView.findViewById(R.id.load_more).setOnClickListener(this);
		mHotMsgList.addFooterView(mFooterView);
	}

	/**
	 * 停止刷新，更新刷新时间
	 */
	private void onLoad() {
		if(mHotMsgList != null){
			mHotMsgList.HideHeader();
			mHotMsgList.stopRefresh();
			mHotMsgList.setRefreshTime(mSharedPreferences.getString(
					LAST_UPDATE_TIME_KEY, ""));
		}
	}

	private void updatePageInfo(String pageInfo) {
		// Expects "total,current": "5,2" gives 5 and 2. A non-number or a missing field resets
		// both to 0, hiding the footer.
		String infos[] = pageInfo.split(",");
		try {
			mTotalPage = Integer.valueOf(infos[0]);
			mCurrentPage = Integer.valueOf(infos[1]);
		} catch (Exception e) {
			mTotalPage = 0;
			mCurrentPage = 0;
		}

	}

	private void loadAllData(boolean isLoadMore) {
		mHotMsgList.setRefreshTime(mSharedPreferences.getString(
				LAST_UPDATE_TIME_KEY, ""));
		// A request that is still loading blocks a new one; an idle but active one is cancelled
		// before being replaced.
		if (mHotMsgThread == null || !mHotMsgThread.isLoading()) {
			if (mHotMsgThread != null) {
				if (mHotMsgThread.isActive()) {
					mHotMsgThread.cancel();
				}
			}
			mHotMsgThread = null;
			if (isLoadMore) {
				// Load-more asks for the next page, so current 2 requests "3".
				mHotMsgThread = new HotMsgListRequest(getActivity(), mHandler,
						getUrl(), mGid, String.valueOf(mCurrentPage + 1),
						true);
			} else {
				mHotMsgThread = new HotMsgListRequest(getActivity(), mHandler,
						getUrl(), mGid, "1", false);
			}

			mHotMsgThread.startRequest();

		}
	}

	private String getUrl() {
		// The id "worldcup" selects its own news URL; any other id uses the forecast URL.
		return mGid.equals("worldcup") ?
				AppConfig.getInstance(getActivity()).getWorldCupNewsUrl()
				:
				AppConfig.getInstance(getActivity()).getForecastUrl();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.load_more:
				// Swaps the footer text for the progress bar until the reply calls showFooterView
				// again.
				mFooterText.setVisibility(View.GONE);
				mFooterProgressBar.setVisibility(View.VISIBLE);
				loadAllData(true);
				break;
			default:
				break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies after detach are ignored, as the views may be gone.
			if (isAdded()) {
				// 87 replaces the list, 88 appends a page, 89 carries page info, 1 is a server or
				// parse error with nothing cached and 2 is a network error.
				switch (msg.what) {
					case 1:
						onLoad();
						break;
					case 2:
						onLoad();
						showToast(getString(R.string.network_not_connected));
						break;
					case 87:
						onLoad();
						if (msg.obj != null) {
							updateList(((ArrayList<HotMsg>) msg.obj));
							showFooterView();
						} else {
							// With no data the old list stays and only a toast appears.
							showToast("暂无预测数据");
						}
						break;
					case 88:
						onLoad();
						if (msg.obj != null) {
							loadMoreReuslt((ArrayList<HotMsg>) msg.obj);
							showFooterView();
						}
						break;
					case 89:
						onLoad();
						// Only stores the counts; footer visibility changes on the next list or
						// page reply, so arrival order matters.
						updatePageInfo((String) msg.obj);
						break;
					default:
						break;
				}
				Utility.updateEmptyView(mHotMsgAdapter, mEmptyView);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRefreshReceiver != null) {
			// Failures while unregistering are only logged, so onDestroy always completes.
			try {
				getActivity().unregisterReceiver(mRefreshReceiver);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 *
	 *	用于接收刷新列表的广播
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			// Any broadcast with this action starts a pull-to-refresh on the list.
			if (intent != null && intent.getAction().equals(REFRESH_ACTION)) {
				mHotMsgList.HandleRefresh();
			}
		}
	}


}
