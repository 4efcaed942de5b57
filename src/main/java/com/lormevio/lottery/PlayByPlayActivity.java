package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.adapters.FragmentKeepAdapter;
import com.lormevio.data.MatchStatus;
import com.lormevio.data.PBPEvent;
import com.lormevio.data.PBPTopData;
import com.lormevio.net.PbpEventRequest;
import com.lormevio.net.SingleMatchScoreTask;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 比分直播详情 of a football match. The score list (ScoreAdapter) starts it with KEY_MATCH_ID,
 * KEY_RID (the match room), qihao, KEY_GID, KEY_SID (the chat group) and from_touzhu (the page to
 * show first). Pages: 赛况 (events and live links), 预测, 聊天 (their "切换到预测" switches pages by the
 * broadcast com.lormevio.lottery.switchtab), 欧赔 and 亚盘. The header shows the teams, the score and
 * the state.
 */
public class PlayByPlayActivity extends BaseActivity {

	/** The gid of the match shown; the odds pages and the live links pick their data by it. */
	public static String mGid;

	private String mItemId;
	private String mRid;
	private String mQihao;
	private String mSid;
	private TextView mTitleView;
	private TextView mInfoView;
	private ViewPager mPager;
	private PBPActionsFragment mActionsFragment;
	/** The header's state, which the 赛况 page lays the events out by. */
	private int mStatus;
	private SingleMatchScoreTask mTopTask;
	private PbpEventRequest mEventRequest;

	private BroadcastReceiver mSwitchTabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mPager.setCurrentItem(intent.getIntExtra("key_tab_position", 0));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_pager);
		Intent intent = getIntent();
		mItemId = intent.getStringExtra("KEY_MATCH_ID");
		mRid = intent.getStringExtra("KEY_RID");
		mQihao = intent.getStringExtra("qihao");
		mSid = intent.getStringExtra("KEY_SID");
		mGid = intent.getStringExtra("KEY_GID");

		mTitleView = (TextView) findViewById(R.id.orders_title);
		mTitleView.setText("比分直播");
		mInfoView = (TextView) findViewById(R.id.orders_info);
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mActionsFragment = new PBPActionsFragment();
		mActionsFragment.setItemId(mItemId);
		Bundle roomArgs = new Bundle();
		roomArgs.putString("rid", mRid);
		roomArgs.putString("sid", mSid);
		FragmentMatchPredict predictFragment = new FragmentMatchPredict();
		predictFragment.setArguments(roomArgs);
		FragmentMatchChat chatFragment = new FragmentMatchChat();
		chatFragment.setArguments(roomArgs);
		PBPLostFragment europeFragment = createLostFragment(PBPLostFragment.ERUP_DATA);
		PBPLostFragment asiaFragment = createLostFragment(PBPLostFragment.ASIAN_DATA);

		mPager = (ViewPager) findViewById(R.id.orders_pager);
		mPager.setOffscreenPageLimit(4);
		mPager.setAdapter(new FragmentKeepAdapter(getSupportFragmentManager(), Arrays.asList(
				(Fragment) mActionsFragment, predictFragment, chatFragment, europeFragment, asiaFragment)));
		LormevioSwitchTitle switchTitle = (LormevioSwitchTitle) findViewById(R.id.orders_tabs);
		switchTitle.setParams(mPager, Arrays.asList("赛况", "预测", "聊天", "欧赔", "亚盘"), null);
		switchTitle.refreshPos(intent.getIntExtra("from_touzhu", 0));

		IntentFilter filter = new IntentFilter("com.lormevio.lottery.switchtab");
		registerReceiver(mSwitchTabReceiver, filter);
		initTopData();
	}

	private PBPLostFragment createLostFragment(int type) {
		PBPLostFragment fragment = new PBPLostFragment();
		fragment.setType(type);
		fragment.setItemId(mItemId);
		fragment.setQiHaoId(mQihao);
		fragment.setRid(mRid);
		return fragment;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mSwitchTabReceiver);
		super.onDestroy();
	}

	/**
	 * Loads the header (teams, score, state) and then the match events. The 赛况 page calls it on
	 * pull-to-refresh.
	 */
	public void initTopData() {
		if (TextUtils.isEmpty(mItemId) || (mTopTask != null && mTopTask.isRunning())) {
			return;
		}
		mTopTask = new SingleMatchScoreTask(this, mHandler,
				AppConfig.getInstance(this).getOneRoundDataUrl(mGid) + mItemId + ".xml");
		mTopTask.enqueue();
	}

	private void loadEvents() {
		if (mEventRequest != null && mEventRequest.isRunning()) {
			return;
		}
		mEventRequest = new PbpEventRequest(this, mHandler,
				AppConfig.getInstance(this).getOneRoundEventDataUrl(mGid) + mItemId + ".xml");
		mEventRequest.enqueue();
	}

	private void showTopData(PBPTopData data) {
		mTitleView.setText(data.getHostTeam() + " VS " + data.getGuestTeam());
		int status = -1;
		try {
			status = Integer.parseInt(data.getStatus());
		} catch (NumberFormatException e) {
			// 未知
		}
		MatchStatus matchStatus = MatchStatus.getMatchStatus(status);
		StringBuilder info = new StringBuilder(matchStatus.name());
		if (matchStatus != MatchStatus.未开赛) {
			info.append("  ").append(data.getHostScore()).append(" - ").append(data.getGuestScore());
		}
		if (!TextUtils.isEmpty(data.getMatchTime())) {
			info.append("\n开赛: ").append(data.getMatchTime());
			mActionsFragment.updateStartTime(data.getMatchTime());
		}
		mInfoView.setText(info);
		mStatus = matchStatus == MatchStatus.未开赛 ? PBPActionsFragment.STATUS_UNBEGIN : status;
		mActionsFragment.updateUI(mStatus);
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 135:
				showTopData((PBPTopData) msg.obj);
				// The events are laid out by the state the header set.
				loadEvents();
				break;
			case 133:
				// Set with the events, as the page resets its state when its view is made, which may
				// come after the header.
				mActionsFragment.setStatus(mStatus);
				mActionsFragment.updateEventData((ArrayList<PBPEvent>) msg.obj, mGid);
				break;
			case 134:
				mActionsFragment.updateEventData(null, mGid);
				break;
			case 2:
				mActionsFragment.updateUI(-1);
				break;
			default:
				break;
			}
		}
	};
}
