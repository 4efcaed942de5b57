package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.utils.AppConfig;

/**
 * 赛果预测 of a football match (argument "rid", the match room). Picking 胜/平/负 or "发条球评" opens
 * SubmitMatchPredictActivity with key_rid, key_userid and key_option; the option it posts comes
 * back by the broadcast com.lormevio.lottery.action.change_option and is shown as picked.
 */
public class FragmentMatchPredict extends BaseFragment implements View.OnClickListener {

	/** Set by the chat page when it sends the user to bind an account. */
	public static boolean needRefresh = false;

	/** The three results, with the values the server takes (3 胜, 1 平, 0 负). */
	public enum OPTION {
		SHENG(3), PING(1), FU(0);

		private final int value;

		OPTION(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	private String mRid;
	private View mRootView;

	private BroadcastReceiver mOptionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showOption(intent.getStringExtra("key_new_option"));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mRid = getArguments().getString("rid");
		}
		getActivity().registerReceiver(mOptionReceiver,
				new IntentFilter("com.lormevio.lottery.action.change_option"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_orders_match_predict, container, false);
		mRootView.findViewById(R.id.orders_predict_sheng).setOnClickListener(this);
		mRootView.findViewById(R.id.orders_predict_ping).setOnClickListener(this);
		mRootView.findViewById(R.id.orders_predict_fu).setOnClickListener(this);
		mRootView.findViewById(R.id.orders_predict_comment).setOnClickListener(this);
		return mRootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mOptionReceiver);
		super.onDestroy();
	}

	private void showOption(String option) {
		if (mRootView == null) {
			return;
		}
		mRootView.findViewById(R.id.orders_predict_sheng).setSelected(String.valueOf(OPTION.SHENG.value()).equals(option));
		mRootView.findViewById(R.id.orders_predict_ping).setSelected(String.valueOf(OPTION.PING.value()).equals(option));
		mRootView.findViewById(R.id.orders_predict_fu).setSelected(String.valueOf(OPTION.FU.value()).equals(option));
	}

	@Override
	public void onClick(View v) {
		int option = -1;
		switch (v.getId()) {
		case R.id.orders_predict_sheng:
			option = OPTION.SHENG.value();
			break;
		case R.id.orders_predict_ping:
			option = OPTION.PING.value();
			break;
		case R.id.orders_predict_fu:
			option = OPTION.FU.value();
			break;
		default:
			break;
		}
		Intent intent = new Intent(getActivity(), SubmitMatchPredictActivity.class);
		intent.putExtra("key_rid", mRid);
		intent.putExtra("key_userid", AppConfig.getInstance(getActivity()).getUserId());
		intent.putExtra("key_option", option);
		startActivity(intent);
	}
}
