/*
 * Shows basketball draw results in a pull-to-refresh list. A refresh starts a background thread
 * that requests the order-list URL with "71" appended and parses the rows into mTempList. The
 * thread then posts a code to mHandler: 1 for no client or a non-200 status, 2 for other failures,
 * 4 for no network, 5 for no rows and 176 for data. On the main thread the handler ends the
 * refresh animation and either shows a toast or copies the rows into the adapter's list, saving
 * the update time. Pausing or destroying the view interrupts the thread.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.adapters.LotteryResultBasketBallAdapter;
import com.lormevio.data.LotteryResultItem2;
import com.lormevio.data.parse.XmlRowParser;
import com.lormevio.net.NetworkClient;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class BBOpenAwardResultFragment extends BaseFragment implements
		XListView.IXListViewListener {
	
	private static final boolean DEBUG = false ;
	private static final String TAG = "BB_OpenAwardResultFragment" ;
	private static final String LAST_UPDATE_TIME_KEY = "open_ballbd_lastupdatetime";

	private XListView mList;
	private LoadResultThread mThread;
	/**
	 * The adapter is built with this list instance, so results are refreshed by clearing and
	 * refilling it.
	 */
	private ArrayList<LotteryResultItem2> mResults = new ArrayList<LotteryResultItem2>();
	/**
	 * Replaced by the worker thread's parse result and read on the main thread only after code
	 * 176.
	 */
	private ArrayList<LotteryResultItem2> mTempList = new ArrayList<LotteryResultItem2>();
	private LotteryResultBasketBallAdapter mAdapter;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getString and showToast need an attached activity, so messages arriving after detach
			// are dropped.
			if(!isAdded()) return;
			switch (msg.what) {
			case 1:
			case 2: {
				onLoad();
				showToast(getString(R.string.error_loaddatafailed));
			}
				break;
			case 4: {
				onLoad();
				showToast(R.string.network_not_connected);
			}
				break;
			case 5:
				onLoad();
				showToast(R.string.lottery_beidan_nogame);
				break;
			case 176:{
				onLoad();
				notifyDataChaged();
			}
				break;
			default:
				break;
			}
		}
	};
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;
	/**
	 * Does nothing before onCreateView creates the adapter; an unrecognised name leaves the sort
	 * unchanged.
	 */
	public void setName(String name){
		if(mAdapter==null){
			return;
		}
		if("胜负".equals(name)){
			mAdapter.setSortWay(LotteryResultBasketBallAdapter.SORT_WAY.shengfu);
		}else if("让分胜负".equals(name)){
			mAdapter.setSortWay(LotteryResultBasketBallAdapter.SORT_WAY.rangfenshengfu);
		}else if("大小分".equals(name)){
			mAdapter.setSortWay(LotteryResultBasketBallAdapter.SORT_WAY.daxiaofen);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fb_openaward, null);
		init(layout);
		return layout;
	}

	private void init(View view) {
		mList = (XListView) view.findViewById(R.id.lottery_ball_list);
		
		// Mode 0 is private, and getPreferences uses a file per activity, so the saved time is
		// scoped to the host activity.
		mSp = getActivity().getPreferences(0);
		mEditor = mSp.edit();
		mList.setXListViewListener(this);
		mList.setFooterLoadMoreEnabled(false);
		mList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
		
		mAdapter = new LotteryResultBasketBallAdapter(
				getActivity().getLayoutInflater(), mResults);
		mList.setAdapter(mAdapter);
		// With a network and no cached rows, a refresh is triggered at once. Without a network,
		// code 4 shows the not-connected toast.
		if (Utility.isNetworkAvailable(getActivity().getApplicationContext())) {
			if (mResults == null || mResults.size() == 0) {
				mList.setFirstShowHeader(true);
				mList.HandleRefresh();
			}
		} else {
			mList.HideHeader();
			mHandler.sendEmptyMessage(4);
		}
		
	}

	private void notifyDataChaged(){
		// When no rows came back, the old results stay, but the update time is still saved.
		if (mTempList != null && mTempList.size() > 0) {
			if(mResults !=null){				
				mResults.clear();
			}else{//防止为空而不能更新
				mResults = new ArrayList<LotteryResultItem2>();
				
			}
			mResults.addAll(mTempList);
		}
		mAdapter.notifyDataSetChanged();
		SimpleDateFormat df = new SimpleDateFormat(getString(R.string.time_fortmat));
		mEditor.putString(LAST_UPDATE_TIME_KEY, df.format(new Date()));
		mEditor.commit();
	}
	
	private void onLoad(){
		mList.stopRefresh();
		mList.stopLoadMore();
		mList.HideHeader();
		mList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
	}
	
	@Override
	public void onRefresh() {
		// A refresh while a load is still running is ignored.
		if (mThread == null || !mThread.running) {
			if (mThread != null && mThread.isAlive() && mThread.running) {
				mThread.interrupt();
			}
			mThread = null;
			mThread = new LoadResultThread();
			mThread.start();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			mThread = null;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Nulling the field lets the next onRefresh start a new thread even if the interrupted one
		// has not yet finished.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	class LoadResultThread extends Thread {
		/**
		 * Volatile because onRefresh reads it on the main thread while the worker writes it.
		 */
		public volatile boolean running = true;

		@Override
		public void run() {
			InputStream stream = null;
			NetworkClient httpClient = null;
			running = true;
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			try {
				// If the fragment has detached, getActivity returns null, and the resulting
				// exception ends as code 2.
				String url = AppConfig.getInstance(getActivity())
						.getOrderListUrl() + "71";
				httpClient = Utility.createHttpClient(getActivity()
						.getApplicationContext());
				if (httpClient == null) {
					mHandler.sendEmptyMessage(1);
					return;
				} else {
					HttpResponse response = httpClient.execute(new HttpGet(url));
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						stream = entity.getContent();
						mTempList = XmlRowParser.parseRows(stream, mHandler);
						if (mTempList.size() > 0) {
							mHandler.sendEmptyMessage(176);
						} else {
							mHandler.sendEmptyMessage(5);
						}
					} else {
						mHandler.sendEmptyMessage(1);
					}
				}
			} catch (IOException e) {
				// Tells a lost connection (code 4) apart from other I/O failures (code 2).
				Context context = getActivity();
				if (context != null && !Utility.isNetworkAvailable(context)) {
					mHandler.sendEmptyMessage(4);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} 
			catch (Exception e) {
				mHandler.sendEmptyMessage(2);
			}finally {
				// Cleared in finally so onRefresh can start a new load after any outcome,
				// including the early return when no client is created.
				running = false;
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (httpClient != null) {
					httpClient.shutdown();
				}
			}
			super.run();
		}
	}
}
