/*
 * Shows a list of announcements fetched over the network and opens each one's URL in WebActivity
 * when tapped. bindThread starts one AnnouncementRequest with the notice-list URL, and its replies
 * reach mHandler: what 69 carries the list, which fills the adapter and item listener, and what 2
 * only closes the progress dialog. onDestroy dismisses the dialog, cancels the request and drops
 * queued messages, and the handler also ignores replies once the activity is destroyed.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.adapters.AnnouncementAdapter;
import com.lormevio.data.Announcement;
import com.lormevio.net.AnnouncementRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

public class AnnouncementActivity extends BaseActivity implements View.OnClickListener {
	private static final boolean DEBUG = false;
	private static final String TAG = AnnouncementActivity.class.getSimpleName();
	private ArrayList<Announcement> mAnnouncementList = new ArrayList<Announcement>();

	private ProgressDialog mProgressDialog;
	private ListView mGonggaoList;
	private AnnouncementAdapter mAdapter;

	
	/**
	 * Holds at most one request; bindThread and onDestroy cancel it and set it to null.
	 */
	private AnnouncementRequest getAnnouncementThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);

		setContentView(R.layout.activity_announcement);

		TextView headLabel = (TextView) findViewById(R.id.label_center);
		mGonggaoList = (ListView) findViewById(R.id.announcement_list);

		headLabel.setVisibility(View.VISIBLE);
		headLabel.setText("公告");

		headLabel.setOnClickListener(this);

		mProgressDialog = Utility.createProgressDialog(this);
		// Cancelable, so the user can dismiss the dialog while the list is loading.
		mProgressDialog.setCancelable(true);

		bindThread();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.label_center:
				finish();
				break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// onCancelled does not stop a running request, so a reply after onDestroy is dropped.
			if (isDestroy()) {
				return;
			}
			switch (msg.what) {
				// Replaces the list with the reply's list; the item listener reads
				// mAnnouncementList, so tapped positions match the adapter's data.
				case 69:
					mProgressDialog.dismiss();
					mAnnouncementList = (ArrayList<Announcement>)msg.obj;
					mAdapter = new AnnouncementAdapter(AnnouncementActivity.this, mAnnouncementList);
					mGonggaoList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					mGonggaoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(AnnouncementActivity.this, WebActivity.class);
							intent.putExtra("key_dingdan_chongzhi_wap_url", mAnnouncementList.get(position).getUrl());
							intent.putExtra("WEBPAGE_TITLE", "公告");
							// NEW_TASK is set on the intent that starts the web page.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
					break;
				// On failure only the dialog is closed, and the list stays empty.
				case 2:
					mProgressDialog.dismiss();
					break;
			}
		}

	};

	private void bindThread() {
		// 请求未在进行中时才重新发起
		if (getAnnouncementThread == null || !getAnnouncementThread.isRunning()) {
			// A previous request that is no longer running is cancelled and dropped before the new
			// one is created.
			if (getAnnouncementThread != null) {
				getAnnouncementThread.onCancelled();
				getAnnouncementThread = null;
			}
			String url = AppConfig.getInstance(this).getNoticeListUrl();
			getAnnouncementThread =  new AnnouncementRequest(this, mHandler, url);
			getAnnouncementThread.enqueue();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Colse the ProgressDialog if it is Open
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (getAnnouncementThread != null) {
			getAnnouncementThread.onCancelled();
			getAnnouncementThread = null;
		}
		// Clears pending messages so no reply queued before destruction reaches the handler.
		mHandler.removeCallbacksAndMessages(null);
	}

}
