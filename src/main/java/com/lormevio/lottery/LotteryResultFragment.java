/*
 * Shows paged draw results for one game id in an expandable list. Each page is fetched on a
 * ResultFetchThread, which parses an XML reply and posts it to mHandler on the main thread. A
 * fresh load (code 176) replaces the adapter's data, and a load-more (MSG_LOAD_MORE_SUCCESS)
 * appends to it. The thread writes paging figures into mRecorCount, which the main thread then
 * reads to decide whether the load-more footer is shown and which page to ask for next. loadData
 * starts a new fetch only when no earlier one is still marked running.
 */
package com.lormevio.lottery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.adapters.LotteryResultDetailAdapter;
import com.lormevio.data.DrawResult;
import com.lormevio.data.PageInfo;
import com.lormevio.net.NetworkClient;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.ExpandXListView;
import com.lormevio.ui.XListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LotteryResultFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	public static final String LAST_UPDATE_TIME_KEY = "LotteryResult_lastupdatetime";
	public static final String PARA_GID = "gid";
	public static final String PARA_CAN_EXPAND = "canExpand";
	public  static final int MSG_LOAD_MORE_SUCCESS = 100;
	public static final boolean DEBUG = false ;
	public static final String TAG = "LotteryResultFragment";
	private String mGid;
	private ExpandXListView lvContent;
	private LotteryResultDetailAdapter mAdapter;
	/**
	 * Paging state shared between the fetch thread, which writes it from the rows tag, and the
	 * main thread, which reads it.
	 */
	private PageInfo mRecorCount = new PageInfo();	
	/**
	 * The current or last fetch; replaced by each loadData call that is allowed to start.
	 */
	private ResultFetchThread mThread;
	private View mFooterView;
    private View pbFooter;
    private TextView tvFooter;
    private boolean canExpand = true;
    
    private EmptyView emptyView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		mGid = args.getString(PARA_GID);
		// Falls back to false when the argument is absent, overriding the field's initial true.
		canExpand = args.getBoolean(PARA_CAN_EXPAND , false);							
		// A missing gid fails before super.onCreate, because the adapter and every request URL
		// depend on it.
		if (mGid == null)
			throw new NullPointerException("gid 为空！");	
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jingcai_result, null);
		lvContent = (ExpandXListView) view.findViewById(R.id.expand_lv_lottery_result);
		lvContent.setBackgroundColor(Color.WHITE);
		lvContent.setCacheColorHint(Color.WHITE);
		lvContent.setGroupIndicator(null);
		lvContent.setHorizontalFadingEdgeEnabled(false);
		lvContent.setVerticalFadingEdgeEnabled(false);
		lvContent.setDividerHeight(1);
		lvContent.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
		lvContent.setPinnedGroupEnable(false);
		lvContent.setXListViewListener(this);
		emptyView = (EmptyView) view.findViewById(R.id.emptyview);
		emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onActionClick() {
				lvContent.handleRefresh();
			}
		});
		mAdapter = new LotteryResultDetailAdapter(getActivity(), mGid,
				canExpand);
		if (mAdapter != null) {
			lvContent.setAdapter(mAdapter);
		}
		if (canExpand) {
			lvContent.setSelector(getResources().getDrawable(
					R.drawable.list_selector));
		} else {
			lvContent.setSelector(getResources().getDrawable(
					R.drawable.list_normal_white));
		}
		// Fetches the first page only when the new adapter starts with no groups.
		if (mAdapter.getGroupCount() == 0) {
			loadData(false);
		}
		// Game id 58 gets its own background, a transparent selector and a custom divider,
		// replacing the settings made above.
		if ("58".equals(mGid)) {// 欢乐扑克3 去掉listview默认的选中和自分割线
			lvContent.setBackgroundResource(R.drawable.pk3_repeat_bg);
			lvContent.setSelector(R.color.transparent);
			lvContent.setDivider(getResources().getDrawable(
					R.drawable.pk3_result_devider_shape));
			lvContent.setDividerHeight(1);
		}
		return view;
	}

	@Override
	public void onRefresh() {
		loadData(false);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Every message, listed or not, ends by stopping the refresh, updating the footer and
	 * refreshing the empty view.
	 */
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Drops replies once the fragment is detached, since getString and the views need a
			// host.
			if (!isAdded()) {
				return;
			}

			switch (msg.what) {
			case 1:// error
				showToast(getString(R.string.error_loaddatafailed));
				lvContent.stopRefresh();
				break;
			case 2:
				showToast(getString(R.string.error_loaddatafailed));
				lvContent.stopRefresh();
				break;
			// Code 4 only shows the toast; the refresh is still stopped after the switch.
			case 4:
				showToast(R.string.network_not_connected);
				break;
			case MSG_LOAD_MORE_SUCCESS:// 加载更多成功
				// msg.obj is null when the reply had no rows tag; the adapter is then left
				// unchanged.
				if (msg.obj != null) {
					updateData((ArrayList<DrawResult>) msg.obj, true);
				}
				showFooterView();
				break;
			case 176:
				if (msg.obj != null) {
					updateData((ArrayList<DrawResult>) msg.obj, false);
				}

				break;

			}
			lvContent.stopRefresh();
			showFooterView();
			super.handleMessage(msg);

			Utility.updateEmptyView(lvContent.getAdapter(),
					emptyView);
		}
	};

	/**
	 * Stores the update time in the host activity's private preferences, formatted with the
	 * time_fortmat string. After a fresh load, it also opens the first group when expanding is
	 * allowed.
	 */
	private void updateData(ArrayList<DrawResult> data, boolean append) {
		mAdapter.updateData(data, append);
		SimpleDateFormat sdf = new SimpleDateFormat(
				getString(R.string.time_fortmat), Locale.getDefault());
		getActivity().getPreferences(Activity.MODE_PRIVATE).edit()
				.putString(LAST_UPDATE_TIME_KEY, sdf.format(new Date()))
				.commit();
		if (canExpand && !append && mAdapter.getGroupCount() >0) {
			lvContent.expandGroup(0);
		}
	}

	@Override
	public void onDestroy() {
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Does nothing while a fetch is marked running, so repeated pulls or footer taps start one
	 * request at a time. A load-more asks for the page after the last one parsed (pageNumber 2
	 * gives page 3); a fresh load keeps the thread's default page 1.
	 */
	private void loadData(boolean isLoadmore) {
		if (mThread == null || !mThread.isRunning()) {
			// A thread that has cleared running may still be alive briefly, so it is interrupted
			// before being replaced.
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
			}
			mThread = null;
			mThread = new ResultFetchThread(isLoadmore);
			if (isLoadmore) {
				mThread.setPage(mRecorCount.getPageNumber() + 1);
			}
			mThread.start();
		}
	}

	private void addFooterLoadMore() {
		mFooterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.lottery_result_load_more_footer, lvContent , false);
		pbFooter = mFooterView.findViewById(R.id.footer_progressbar);
		tvFooter = (TextView) mFooterView.findViewById(R.id.load_more_txt);

		if ("58".equals(mGid)) {// 欢乐扑克3
			tvFooter.setTextColor(getResources().getColor(R.color.white));
		}
		mFooterView.findViewById(R.id.load_more).setOnClickListener(this);
		lvContent.addFooterView(mFooterView);
	}

	/**
	 * Adds the footer on first use; hideFooterView removes it, so the count drops to zero and the
	 * next call inflates a new one. With tp=3 and pn=2 the footer shows; at pn=3 it is removed.
	 */
	private void showFooterView() {
		if(lvContent.getFooterViewsCount() == 0){
			addFooterLoadMore();
		}
		if (mRecorCount.getTotalPages() > mRecorCount.getPageNumber()) {
			mFooterView.setVisibility(View.VISIBLE);
			pbFooter.setVisibility(View.GONE);
			tvFooter.setVisibility(View.VISIBLE);
		} else {
			hideFooterView();
		}
	}

	private void hideFooterView() {
		lvContent.removeFooterView(mFooterView);
	}

	class ResultFetchThread extends Thread {
		/**
		 * volatile because the fetch thread clears it while loadData reads it on the main thread;
		 * it starts true, so a thread counts as running from construction, before start().
		 */
		private volatile boolean running = true;
		private boolean loadMore = false;
		private int page = 1;

		public ResultFetchThread(boolean loadMore) {
			this.loadMore = loadMore;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public void run() {
			setName("LotteryResultFragmentGetLotteryThread");
			running = true;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			HttpResponse httpResponse;
			NetworkClient client = null;
			InputStream instream = null;
			String urlString;
			try {
				// With page size 20 and page 2, the URL ends in the gid followed by &ps=20&pn=2.
				urlString = AppConfig.getInstance(getActivity())
						.getOrderListUrl()
						+ mGid
						+ "&ps="
						+ mRecorCount.getPageSize() + "&pn=" + page;
				client = Utility.createHttpClient(getActivity());
				// A null client is reported as code 1, the same as a non-200 reply.
				if (client == null) {
					mHandler.sendEmptyMessage(1);
				} else {
					httpResponse = client.execute(new HttpGet(urlString));
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						instream = httpResponse.getEntity().getContent();
						XmlPullParser pull = XmlPullParserFactory.newInstance()
								.newPullParser();
						pull.setInput(instream, "utf-8");
						int event = pull.getEventType();
						ArrayList<DrawResult> result = null;
						while (event != XmlPullParser.END_DOCUMENT) {
							String nodeName = pull.getName();
							switch (event) {
							case XmlPullParser.START_TAG:
								// The rows tag carries the paging attributes pn, tp, tr and ps and
								// starts the result list. A row before it, or a missing or
								// non-numeric attribute, throws and is reported as code 2.
								if ("rows".equals(nodeName)) {
									mRecorCount.setPageNumber(Integer.valueOf(pull
											.getAttributeValue(null, "pn")));
									mRecorCount.setTotalPages(Integer.valueOf(pull
											.getAttributeValue(null, "tp")));
									mRecorCount.setTotalRecords(Integer.valueOf(pull
											.getAttributeValue(null, "tr")));
									mRecorCount.setPageSize(Integer.valueOf(pull
											.getAttributeValue(null, "ps")));
									result = new ArrayList<DrawResult>();
								}
								if ("row".equals(nodeName)) {
									DrawResult r = new DrawResult();
									r.setPid(pull.getAttributeValue(null, "pid"));
									r.setAwardTime(pull.getAttributeValue(null, "atime"));
									r.setAwardCode(pull.getAttributeValue(null, "acode"));
									r.setTryCode(pull.getAttributeValue(null, "trycode"));
									result.add(r);
								}
								break;
							}
							event = pull.next();
						}
						Message msg = Message.obtain();
						// The flag given at construction decides whether the handler appends or
						// replaces.
						if (loadMore) {
							msg.what = MSG_LOAD_MORE_SUCCESS;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} else {
							msg.what = 176;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					} else {
						mHandler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
			} finally {
				// Cleared in finally so a failed fetch does not block later loadData calls.
				running = false;
				if (instream != null) {
					try {
						instream.close();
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

		public boolean isRunning() {
			return running;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A footer tap asks for the next page.
		case R.id.load_more://加载更多数据
			loadData(true);
			break;
		}
	}
}
