/*
 * Shows a list of match data for the id passed in the MATCH_TID extra. onCreate builds the adapter
 * over mResult and calls getFightData, which enqueues a FootballMatchRequest for a URL built from
 * that id and hands it mHandler. The handler copies a successful reply into mResult, or shows an
 * error toast. Tapping either close view finishes the activity, and onDestroy cancels the request
 * and clears queued messages.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lormevio.adapters.FightAdapter;
import com.lormevio.data.MatchData;
import com.lormevio.net.FootballMatchRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;

public class FightActivity extends BaseActivity implements View.OnClickListener{
	
	public ListView mList;
	private FightAdapter mFightAdapter;
	public static final String MATCH_TID = "MATCH_TID";
	private ProgressDialog mProgressDialog;
	private static final String TAG = "FightActivity";
	private static final boolean DEBUG = false;
	private View view;
	private ImageView mImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold,
				 R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_fight);
		mResult = new ArrayList<MatchData>();
		Intent intent = getIntent();
		// With no intent, only a toast is shown, and no adapter, list or request is set up.
		if (intent == null) {
			showToast("获取对阵信息失败！");
		} else {
			// mValue is null if the extra is absent.
			mValue = intent.getStringExtra(MATCH_TID);
			mFightAdapter = new FightAdapter(LayoutInflater.from(this), mResult, mValue);
			mProgressDialog = Utility.createProgressDialog(this);
			mProgressDialog.setCancelable(true);
			
			mList = (ListView) findViewById(R.id.list01);
			mList.setAdapter(mFightAdapter);
			mList.setSelector(getResources().getDrawable(R.drawable.list_white_selector));
			view = findViewById(R.id.view);
			mImage = (ImageView) findViewById(R.id.quxiao);
			mImage.setOnClickListener(this);
			view.setOnClickListener(this);
			getFightData();
		}
		
	}
	
	private String mValue = "";
	private Handler mHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onCancelled does not stop a running request, so a reply after onDestroy is dropped.
			if (isDestroy()) {
				return;
			}
			switch (msg.what) {
			// match list loaded
			case 59:
				dismissProgressDialog();
				// The reply's obj is expected to be an ArrayList<MatchData>; the cast is
				// unchecked.
				ArrayList<MatchData> result = (ArrayList<MatchData>)msg.obj;
				refreshMingXi(result);
				break;
			// loading failed
			case 1:
				dismissProgressDialog();
				showToast(getString(R.string.error_loaddatafailed));
				break;
			}
		}
	};
	private FootballMatchRequest footBallFightThread;
	public void getFightData() {
		// A request is only enqueued when none exists or the last one has stopped running; a
		// finished one is cancelled and dropped first.
		if (footBallFightThread== null || !footBallFightThread.isRunning()) {
			if (footBallFightThread != null) {
				footBallFightThread.onCancelled();
				footBallFightThread = null;
			}
			String url = AppConfig.getInstance(this).getQueryTeamUrl(mValue);
			footBallFightThread = new FootballMatchRequest(this, mHandler, url);
			footBallFightThread.enqueue();
		}
	}

	/**
	 * Owned by this instance; onCreate creates a new list.
	 */
	private volatile ArrayList<MatchData> mResult;

	private void refreshMingXi(ArrayList<MatchData> result) {
		// Cleared before the check, so a null or empty reply empties mResult and shows
		// data_load_null instead of calling resetData.
		mResult.clear();
		if (result != null && result.size() > 0) {
			mResult.addAll(result);
			mFightAdapter.resetData(mResult);
		} else {
			showToast(getString(R.string.data_load_null));
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	private void showProgressDialog() {
		mProgressDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (footBallFightThread != null) {
			footBallFightThread.onCancelled();
			footBallFightThread = null;
		}
		// Passing null removes every queued message and callback for this handler, so no queued
		// reply runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Both views share one case; finish is the last statement, so no break is needed.
		switch(v.getId()) {
		case R.id.quxiao:	
		case R.id.view:
			finish();
		}
	}

}
