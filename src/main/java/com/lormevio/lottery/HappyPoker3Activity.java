package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;

/**
 * 快乐扑克3 (58). The buy centre, the draw lists and the result screens start it with key_type "58"
 * and key_play_type (a {@link PK3PlayType} name), the draw lists also with FOCUS_KAIJIANG. Its pages
 * are the buy center (PK3BuyCenterFragment on the play it is handed), the draw history and the
 * rules.
 */
public class HappyPoker3Activity extends LotteryPagesActivity {

	/** The plays of 快乐扑克3, named as the bet records store them. */
	public enum PK3PlayType {
		renxuan1, renxuan2, renxuan3, renxuan4, renxuan5, renxuan6,
		tonghua, tonghuashun, shunzi, baozi, duizi
	}

	private PK3BuyCenterFragment mPK3BuyCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNetLotteryQishuBeishuControl("58");
		mPK3BuyCenter = new PK3BuyCenterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key_play_type", getIntent().getStringExtra("key_play_type"));
		mPK3BuyCenter.setArguments(bundle);
		initPages("58", "快乐扑克3", WebUrls.pk3RuleUrl, mPK3BuyCenter);
		registerReceiver(mNetChangedListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetChangedListener);
	}

	private BroadcastReceiver mNetChangedListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				mPK3BuyCenter.netChangedCallBack(Utility.isNetworkAvailable(getApplicationContext()));
			}
		}
	};
}
