package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lormevio.adapters.ScoreAdapter;
import com.lormevio.data.ScoreData;
import com.lormevio.interfaces.ScoreValidate;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.FocusMatchRequest;
import com.lormevio.net.ScoreListRequest;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 比分直播 of the matches of one order. The order screens (DingDanFBDetailActivity.gotoScorePage,
 * ShendanDetailActivity.gotoScorePage) and the page-16 banner start it with SOURCE_FROM_RECORD true,
 * SOURCE_FROM_RECORD_PIDS (the match ids joined by commas; for gids 84-89 led by the period and
 * followed by "&flag=1") and SOURCE_GID. It lists those matches in ScoreAdapter, fetched from
 * footMatch.go (竞彩篮球: basketMatch.go); the star follows a match (matchFollow.go). A football
 * row opens PlayByPlayActivity (ScoreAdapter), a basketball row PlayByPlayBBActivity.
 */
public class ScoreRecordActivity extends BaseActivity implements ScoreValidate {

	private boolean mBasketball;
	private ScoreAdapter mAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_record);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("SOURCE_GID");
		mBasketball = "71".equals(gid) || "74".equals(gid);
		findViewById(R.id.score_record_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new ScoreAdapter(this, null, this, null, gid) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				if (mBasketball) {
					final ScoreData data = (ScoreData) getItem(position);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(PlayByPlayBBActivity.getStartIntent(ScoreRecordActivity.this,
									data.getLotteryMatchId(), data.getQihao(), null, data.getMid()));
						}
					});
				}
				return view;
			}
		};
		mListView = (ListView) findViewById(R.id.score_record_list);
		mListView.setAdapter(mAdapter);
		String pids = intent.getStringExtra("SOURCE_FROM_RECORD_PIDS");
		if (intent.getBooleanExtra("SOURCE_FROM_RECORD", false) && !TextUtils.isEmpty(pids)) {
			AppConfig config = AppConfig.getInstance(this);
			String url = mBasketball ? config.getBasketMatchUrl() : config.getFootMatchUrl();
			showLoadingProgress();
			new ScoreListRequest(this, mHandler, url + "?pids=" + pids).enqueue();
		} else {
			mListView.setEmptyView(findViewById(R.id.score_record_empty));
		}
	}

	@Override
	public void onScoreChange(int type, ScoreData scoreData) {
	}

	/** Follows (newFlag "1") or unfollows the match, as PlayByPlayBBActivity.doFocusMatch does. */
	@Override
	public void onNewFocusChange(String oldFlag, String newFlag, boolean refresh, ScoreData scoreData) {
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("id", scoreData.getMid());
		queryParams.put("qc", scoreData.getQihao());
		queryParams.put("gtype", "");
		queryParams.put("gameid", mBasketball ? "1" : "0");
		queryParams.put("ftype", newFlag);
		ExecutorManager.getInstance().submit(new FocusMatchRequest(this, mHandler,
				AppConfig.getInstance(this).getMatchFollowUrl(), queryParams));
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			hideLoadingProgress();
			switch (msg.what) {
			case 176:
				mAdapter.setServerTime(msg.getData().getString("nt"));
				mAdapter.resetMatch((ArrayList<ScoreData>) msg.obj, null);
				mListView.setEmptyView(findViewById(R.id.score_record_empty));
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				mListView.setEmptyView(findViewById(R.id.score_record_empty));
				break;
			default:
				break;
			}
		}
	};
}
