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
import com.lormevio.net.GetTrendDataRunnable;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;

/**
 * 走势图 of 11选5. A deep link starts it with TREND_LOTTERY_PID (the gid) and TREND_PLAY_TYPE, the
 * place of an {@link ElevenFiveActivity.PlayType}. It shows the game and the play, runs
 * GetTrendDataRunnable on getElevenFiveZstUrl for the last TREND_COUNT issues and lists each issue's
 * numbers, odd:even and big:small, then the statistics rows: by number or, for 直选, by place.
 */
public class LottoTrend115Activity extends BaseActivity {

	private CharSequence mHeader = "";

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
								.append("  奇偶").append(data.getOes()).append("  大小").append(data.getBss()).append('\n');
					} else {
						text.append('\n').append(LottoTrendActivity.statName(data.getType())).append('\n');
						LottoTrendActivity.statLine(text, "号码", data.getBalls(), 1, "%02d");
						LottoTrendActivity.statLine(text, "第一位", data.getOne(), 1, "%02d");
						LottoTrendActivity.statLine(text, "第二位", data.getTwo(), 1, "%02d");
						LottoTrendActivity.statLine(text, "第三位", data.getThree(), 1, "%02d");
					}
				}
				LottoTrendActivity.showTrend(LottoTrend115Activity.this, mHeader, text);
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
		((TextView) findViewById(R.id.games_plain_title)).setText((TextUtils.isEmpty(name) ? "11选5" : name) + "走势图");
		int pos = intent.getIntExtra("TREND_PLAY_TYPE", 0);
		ElevenFiveActivity.PlayType[] plays = ElevenFiveActivity.PlayType.values();
		ElevenFiveActivity.PlayType play = ElevenFiveActivity.PlayType.renxuan2;
		if (pos >= 0 && pos < plays.length) {
			play = plays[pos];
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
		new GetTrendDataRunnable(this, mHandler, AppConfig.getInstance(this).getElevenFiveZstUrl(gid, play,
				LottoTrendActivity.TREND_COUNT), play).execute();
	}
}
