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
 * 走势图 of 快3. A deep link starts it with TREND_LOTTERY_PID (the gid) and TREND_PLAY_TYPE, the
 * place of an {@link AnalyseType}. It shows the game and the trend kind, runs GetTrendDataRunnable
 * on getKuaiThreeZstUrl for the last LottoTrendActivity.TREND_COUNT issues and lists each issue's
 * dice, sum, span and form, then the statistics rows: by die or, for 和值, by sum.
 */
public class KuaiThreeTrendActivity extends BaseActivity {

	/** The trend kinds of 快3: the basic draw trend, then one per play; each has its own trend data. */
	public enum AnalyseType {
		lottery, hezhi, santonghaotongxuan, santonghaodanxuan, sanbutonghao, sanlianhaotongxuan,
		ertonghaofuxuan, ertonghaodanxuan, erbutonghao
	}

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
						text.append(data.getPid()).append("期  ").append(LottoTrendActivity.balls(data.getCodes()))
								.append("  和值").append(data.getSum()).append("  跨度").append(data.getSpace())
								.append("  ").append(data.getForm()).append('\n');
					} else {
						text.append('\n').append(LottoTrendActivity.statName(data.getType())).append('\n');
						LottoTrendActivity.statLine(text, "号码", data.getBalls(), 1, "%d");
						LottoTrendActivity.statLine(text, "和值", data.getNum(), 3, "%d");
					}
				}
				LottoTrendActivity.showTrend(KuaiThreeTrendActivity.this, mHeader, text);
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
		((TextView) findViewById(R.id.games_plain_title)).setText((TextUtils.isEmpty(name) ? "快3" : name) + "走势图");
		int pos = intent.getIntExtra("TREND_PLAY_TYPE", 0);
		AnalyseType[] types = AnalyseType.values();
		AnalyseType type = AnalyseType.lottery;
		if (pos >= 0 && pos < types.length) {
			type = types[pos];
			String playName = types[pos] == AnalyseType.lottery ? "[基本走势]"
					: ActivityNameMapper.getPlayName(gid + ActivityNameMapper.getPlayCode(types[pos].name()));
			if (!TextUtils.isEmpty(playName)) {
				mHeader = "走势：" + playName + "\n\n";
				((TextView) findViewById(R.id.games_plain_content)).setText(mHeader);
			}
		}
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new GetTrendDataRunnable(this, mHandler, AppConfig.getInstance(this).getKuaiThreeZstUrl(gid, type,
				LottoTrendActivity.TREND_COUNT)).execute();
	}
}
