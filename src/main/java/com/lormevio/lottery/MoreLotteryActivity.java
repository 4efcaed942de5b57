/*
 * Shows a pull-to-refresh list of lottery entries that is filled from two network requests.
 * onCreate builds the views and registers a broadcast receiver. When offline it then swaps the
 * list for the empty view; otherwise it starts an automatic refresh. Each refresh enqueues both
 * requests, and their replies arrive on the weak handler, which stops the refresh indicator and
 * either hands a list to the adapter or shows an error toast. A broadcast with the refresh action
 * makes the adapter reload its data. Tapping the center label closes the screen.
 */
package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.adapters.BuycenterAdapter;
import com.lormevio.net.HomeInfoRequest;
import com.lormevio.net.AppStartInfoRequest;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;

import java.util.ArrayList;

public class MoreLotteryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	public static final String ACTION_NEED_REFRESH_BUYCENTER_DATA = "ACTION_NEED_REFRESH_BUYCENTER_DATA";
	private XListView mListView;
	private EmptyView emptyView;
	private BuycenterAdapter mBuycenterAdapter;
	private WeakHandler mHandler = new WeakHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity reports it has stopped are dropped, so the
			// list and adapter are not touched then.
			if (MoreLotteryActivity.this.isStop()) {
				return;
			}
			super.handleMessage(msg);
			// Every message, including unknown codes, ends the refresh animation, so with two
			// requests per refresh the first reply to come back ends it.
			mListView.stopRefresh();
			switch (msg.what) {
			case 176:
				// Code 176 carries a raw ArrayList that goes straight to the adapter; any other
				// object type in msg.obj would fail this cast.
				mBuycenterAdapter.updateInfoData((ArrayList) msg.obj);
				break;
			case 1:
			case 2:
				if (msg.obj != null) {
					// An empty text or the literal text "null" falls back to the generic
					// request-failure string, while a null obj shows no toast at all.
					if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
						showToast(getString(R.string.exception_request_data));
					} else {
						showToast(msg.obj.toString());
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private BroadcastReceiver mRefreshDataListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The indicator is stopped for every broadcast this receiver gets, not only those with
			// the refresh action.
			mListView.stopRefresh();
			if (ACTION_NEED_REFRESH_BUYCENTER_DATA.equals(intent.getAction())) {
				mBuycenterAdapter.reloadData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morelottery);

		initViews();

		// The receiver registered here is removed in onDestroy, so each created activity registers
		// it exactly once.
		registReceiver();
		if (!Utility.isNetworkAvailable(this)) {
			mListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyState(2);
		} else {
			mListView.startAutoRefresh();// 第一次自动刷新
		}
	}

	private void initViews() {
		TextView labelCenter= (TextView) findViewById(R.id.label_center);
		labelCenter.setText("更多彩种");
		labelCenter.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.morelottery_list);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				// The list is shown again only when the network is back, but a refresh starts
				// either way; offline, loadLotteryDatas then shows the network error tip.
				if (Utility.isNetworkAvailable(MoreLotteryActivity.this)) {
					emptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				mListView.startAutoRefresh();
			}
		});
		mListView.addFooterView(new View(this));
		// Paging is switched off here, which is why onLoadMore has an empty body.
		mListView.setPullLoadEnable(false);
		mListView.setFooterLoadMoreEnabled(false);// 默认不可加载更多
		mListView.setXListViewListener(this);

		mBuycenterAdapter = new BuycenterAdapter(getLayoutInflater());
		mListView.setAdapter(mBuycenterAdapter);
	}

	private void registReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NEED_REFRESH_BUYCENTER_DATA);
		registerReceiver(mRefreshDataListener, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshDataListener);
	}

	@Override
	public void onRefresh() {
		loadLotteryDatas();
	}

	@Override
	public void onLoadMore() {

	}

	private void loadLotteryDatas() {
		// Offline, no reply will reach the handler, so the indicator has to be stopped here or it
		// would keep spinning.
		if (!Utility.isNetworkAvailable(this)) {
			DialogUtils.showNetworkErrorTip(this);
			mListView.stopRefresh();
		} else {
			String startUrl = AppConfig.getInstance(getApplicationContext()).getStartUrl();
			// Both requests report to the same handler, and their replies can arrive in either
			// order.
			new AppStartInfoRequest(this, mHandler, startUrl).enqueue();

			String indexDescUrl = AppConfig.getInstance(this).getIndexDescUrl();
			new HomeInfoRequest(this, mHandler, indexDescUrl).enqueue();
		}

	}
}
