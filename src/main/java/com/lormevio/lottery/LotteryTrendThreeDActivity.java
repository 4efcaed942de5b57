package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.TrendData;
import com.lormevio.net.TrendDataThread;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;

/**
 * 走势图 of 福彩3D (03) and 排列三 (53). A deep link starts it with TREND_LOTTERY_PID (the gid) and
 * TREND_PLAY_TYPE, the place of a {@link ThreeDActivity.TDPlayType}. It shows the game and the play,
 * runs TrendDataThread on getThreeDZstUrl for the last TREND_COUNT issues and lists each issue's
 * numbers, odd:even, big:small and form, then the statistics rows: by place (直选), by digit (组选)
 * or by sum and its last digit (和值).
 */
public class LotteryTrendThreeDActivity extends BaseActivity {

	private CharSequence mHeader = "";
	private ThreeDActivity.TDPlayType mPlay = ThreeDActivity.TDPlayType.zhixuan;

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 176:
				StringBuilder text = new StringBuilder();
				for (TrendData data : (ArrayList<TrendData>) msg.obj) {
					if ("row".equals(data.getType())) {
						text.append(data.getPid()).append("期  ").append(LottoTrendActivity.balls(data.getBalls()))
								.append("  奇偶").append(data.getOes()).append("  大小").append(data.getBss())
								.append("  ").append(data.getPlayType()).append('\n');
					} else {
						text.append('\n').append(LottoTrendActivity.statName(data.getType())).append('\n');
						LottoTrendActivity.statLine(text, "百位", data.getThree(), 0, "%d");
						LottoTrendActivity.statLine(text, "十位", data.getTwo(), 0, "%d");
						LottoTrendActivity.statLine(text, "个位", data.getOne(), 0, "%d");
						LottoTrendActivity.statLine(text, mPlay == ThreeDActivity.TDPlayType.zhixuanhezhi ? "和值" : "号码",
								data.getRed(), 0, "%d");
						LottoTrendActivity.statLine(text, "和尾", data.getBlue(), 0, "%d");
					}
				}
				LottoTrendActivity.showTrend(LotteryTrendThreeDActivity.this, mHeader, text);
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotto_trend);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("TREND_LOTTERY_PID");
		String name = ActivityNameMapper.getLotteryName(gid);
		((TextView) findViewById(R.id.games_plain_title)).setText((TextUtils.isEmpty(name) ? "福彩3D" : name) + "走势图");
		int pos = intent.getIntExtra("TREND_PLAY_TYPE", 0);
		ThreeDActivity.TDPlayType[] plays = ThreeDActivity.TDPlayType.values();
		if (pos >= 0 && pos < plays.length) {
			mPlay = plays[pos];
			String playName = ActivityNameMapper.getPlayName(gid + ActivityNameMapper.getPlayCode(plays[pos].name()));
			if (!TextUtils.isEmpty(playName)) {
				mHeader = "玩法：" + playName + "\n\n";
				((TextView) findViewById(R.id.games_plain_content)).setText(mHeader);
			}
		}
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new TrendDataThread(this, mHandler, AppConfig.getInstance(this).getThreeDZstUrl(
				TextUtils.isEmpty(gid) ? "03" : gid, mPlay, LottoTrendActivity.TREND_COUNT), pos).execute();
	}
}
