/*
 * Shows lottery results in a pull-to-refresh list that is filled from an HTTP request run on a
 * background thread. init binds the list and an adapter to mResults, and starts a refresh when the
 * network is up. Each refresh starts a RefreshThread, which builds the URL from the static gid,
 * parses the response into mTemp and posts a status code to mHandler. On the main thread the
 * handler stops the refresh UI and either shows a toast or copies mTemp into mResults and saves
 * the load time in the activity's preferences.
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

import com.lormevio.adapters.LotteryResultBallAdapter;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class FbOpenAwardResultFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private static final String TAG = "FB_OpenAwardResultFragment";
	private static final boolean DEBUG = false;

	private LotteryResultBallAdapter mAdapter;
	private XListView mList;
	private RefreshThread mThread;
	private ArrayList<LotteryResultItem2> mResults = new ArrayList<LotteryResultItem2>();
	private ArrayList<LotteryResultItem2> mTemp = new ArrayList<LotteryResultItem2>();
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;
	private static final String LAST_UPDATE_TIME_KEY = "open_ballbd_lastupdatetime";
	/**
	 * Static, so it is shared by every instance. Only "70" selects the "70" URL suffix; any other
	 * value, including empty, selects "85".
	 */
	public static String gid = "";


	public void setId(String id) {
		gid = id;
	}

	/**
	 * Picks the adapter sort way by exact title match; an unmatched title keeps the current sort
	 * way. This does nothing until onCreateView has created mAdapter.
	 */
	public void setName(String title) {
		if (mAdapter != null) {
			if ("胜平负".equals(title))
				mAdapter.setSortWay(LotteryResultBallAdapter.SORT_WAY.shengpingfu);
			else if ("让球胜平负".equals(title))
				mAdapter.setSortWay(LotteryResultBallAdapter.SORT_WAY.rangqiushengpingfu);
			else if ("比分".equals(title))
				mAdapter.setSortWay(LotteryResultBallAdapter.SORT_WAY.bifen);
			else if ("总进球".equals(title))
				mAdapter.setSortWay(LotteryResultBallAdapter.SORT_WAY.zongjinqiu);
			else if ("北单胜平负".equals(title))
				mAdapter.setSortWay(LotteryResultBallAdapter.SORT_WAY.bdshengpingfu);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fb_openaward, null);
		init(root);
		return root;
	}

	private void init(View root) {
		mList = (XListView) root.findViewById(R.id.lottery_ball_list);
		// Preferences belong to the hosting activity; LAST_UPDATE_TIME_KEY holds the formatted
		// time of the last successful load, and "" is shown when none was saved.
		mSp = getActivity().getPreferences(Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		mList.setXListViewListener(this);
		mList.setFooterLoadMoreEnabled(false);
		mList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
		// The adapter keeps mResults, and notifyDataChaged changes that same list in place, so the
		// adapter sees the new rows.
		mAdapter = new LotteryResultBallAdapter(getActivity().getLayoutInflater(), mResults);
		mList.setAdapter(mAdapter);
		if (Utility.isNetworkAvailable(getActivity().getApplicationContext())) {
			// mResults outlives the view, so a recreated view that already has rows does not start
			// a new refresh.
			if (mResults == null || mResults.size() == 0) {
				mList.setFirstShowHeader(true);
				mList.HandleRefresh();
			}
		} else {
			mList.HideHeader();
			mHandler.sendEmptyMessage(FAIL_NETWORK);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the fragment is detached are dropped, because getString
			// and the toasts need an attached activity.
			if (isAdded()) {
				switch (msg.what) {
				case FAIL_LOADDATA:
				case BACK:
					onLoad();
					showToast(getString(R.string.error_loaddatafailed));
					break;
				case FAIL_NETWORK:
					onLoad();
					showToast(R.string.network_not_connected);
					break;
				case NULL_CONTENT:
					onLoad();
					showToast(R.string.lottery_beidan_nogame);
					break;
				case SUCCESS:
					onLoad();
					notifyDataChaged();
					break;
				}
			}
		}
	};

	private void notifyDataChaged() {
		// SUCCESS is only sent when mTemp is non-empty, so the list contents are replaced as a
		// whole and the save time is written once per successful load.
		if (mTemp != null && mTemp.size() > 0) {
			if (mResults != null) {
				mResults.clear();
			} else {
				mResults = new ArrayList<LotteryResultItem2>();
			}
			mResults.addAll(mTemp);
		}	
		mAdapter.notifyDataSetChanged();
		SimpleDateFormat format = new SimpleDateFormat(
				getString(R.string.time_fortmat));
		mEditor.putString(LAST_UPDATE_TIME_KEY, format.format(new Date()));
		mEditor.commit();
	}
	

	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		mList.HideHeader();
		mList.setRefreshTime(mSp.getString(LAST_UPDATE_TIME_KEY, ""));
	}

	@Override
	public void onRefresh() {
		// A new thread starts only when none exists or the last one has cleared running in its
		// finally block, so repeated pulls during a load are ignored.
		if (mThread == null || !mThread.running) {
			if (mThread != null && mThread.isAlive() && mThread.running) {
				mThread.interrupt();
			}
			mThread = null;
			mThread = new RefreshThread();
			mThread.start();
		}
	}

	@Override
	public void onLoadMore() {

	}
	
	class RefreshThread extends Thread {

		/**
		 * Volatile because the worker thread writes it while onRefresh reads it on the main
		 * thread.
		 */
		public volatile boolean running = true;

		@Override
		public void run() {
			running = true;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			InputStream content = null;
			NetworkClient client = null;

			try {
				String url;
				// For example, gid "70" gives getOrderListUrl() + "70", and gid "" gives
				// getOrderListUrl() + "85".
				if ("70".equals(gid)) {
					url = AppConfig.getInstance(getActivity())
							.getOrderListUrl() + "70";
				}
				else {
					url = AppConfig.getInstance(getActivity())
							.getOrderListUrl() + "85";
				}

				client = Utility
						.createHttpClient(getActivity().getApplicationContext());

				if (client == null) {
					mHandler.sendEmptyMessage(FAIL_LOADDATA);
					return;
				}
				
				HttpGet mGet = new HttpGet(url);
				HttpResponse httpResponse = client.execute(mGet);
				int status = httpResponse.getStatusLine()
						.getStatusCode();
				// Any status other than 200 reports FAIL_LOADDATA without reading the body.
				if (status != HttpStatus.SC_OK) {
					mHandler.sendEmptyMessage(FAIL_LOADDATA);
					return;
				}
				content = httpResponse.getEntity().getContent();
				// mTemp is replaced here on the worker thread, and the handler reads it after
				// SUCCESS.
				mTemp = XmlRowParser.parseRows(content, mHandler);
				if (mTemp.size() > 0) {
					mHandler.sendEmptyMessage(SUCCESS);
				} else {
					mHandler.sendEmptyMessage(NULL_CONTENT);
				}

			} catch (IOException e) {
				// getActivity may be null once detached. A missing network reports FAIL_NETWORK;
				// any other I/O error reports BACK.
				Context context = getActivity();
				if (context != null && !Utility.isNetworkAvailable(context)) {
					mHandler.sendEmptyMessage(FAIL_NETWORK);
				} else {
					mHandler.sendEmptyMessage(BACK);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(BACK);
			} finally {
				// Runs on every path, including the early returns, so running is cleared and the
				// stream and client are released.
				running = false;
				if (content != null) {
					try {
						content.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (client != null) {
					client.shutdown();
				}
			}
			super.run();
		}
	}
	
	/**
	 * Codes that mHandler switches on; they only need to be distinct from each other.
	 */
	private static final int SUCCESS = 176;
	private static final int FAIL_LOADDATA = 1;
	private static final int FAIL_NETWORK = 4;
	private static final int BACK = 2;
	private static final int NULL_CONTENT = 5;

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
		// Dropping the reference lets the next onRefresh start a new thread even if the
		// interrupted one has not finished.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

}
