package com.lormevio.lottery;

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
 * 走势图 of 双色球 (01) and 大乐透 (50). Its starters hand it TREND_LOTTERY_PID; the 双色球 screen
 * hands none, so 01 is the default. It runs GetTrendDataRunnable on getZstUrl for the last
 * TREND_COUNT issues and lists each issue's red and blue numbers, then the statistics rows.
 */
public class LottoTrendActivity extends BaseActivity {

	/** 走势图的期数 */
	static final int TREND_COUNT = 30;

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
						text.append(data.getPid()).append("期  ").append(balls(data.getRed())).append("  |  ")
								.append(balls(data.getBlue())).append('\n');
					} else {
						text.append('\n').append(statName(data.getType())).append('\n');
						statLine(text, "红球", data.getRed(), 1, "%02d");
						statLine(text, "蓝球", data.getBlue(), 1, "%02d");
					}
				}
				showTrend(LottoTrendActivity.this, "", text);
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	/** The numbers of a row, "03,07" as "03 07"; "" when there are none. */
	static String balls(String codes) {
		return codes == null ? "" : codes.replace(',', ' ');
	}

	/** The name of a statistics row: dis, avg, mmv, mlv. */
	static String statName(String type) {
		if ("dis".equals(type)) {
			return "出现次数";
		} else if ("avg".equals(type)) {
			return "平均遗漏";
		} else if ("mmv".equals(type)) {
			return "最大遗漏";
		}
		return "最大连出";
	}

	/** A statistics line: its label, then each value after its number, counted from first ("01:3 02:0"). */
	static void statLine(StringBuilder text, String label, String values, int first, String format) {
		if (TextUtils.isEmpty(values)) {
			return;
		}
		text.append(label);
		String[] parts = values.split(",");
		for (int i = 0; i < parts.length; i++) {
			text.append(' ').append(String.format(format, first + i)).append(':').append(parts[i]);
		}
		text.append('\n');
	}

	/** Shows the header (the play, if any), then the trend's lines or that there are none. */
	static void showTrend(BaseActivity activity, CharSequence header, CharSequence lines) {
		((TextView) activity.findViewById(R.id.games_plain_content)).setText(TextUtils.concat(header,
				lines.length() == 0 ? "暂无走势数据" : lines));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotto_trend);
		String gid = getIntent().getStringExtra("TREND_LOTTERY_PID");
		if (TextUtils.isEmpty(gid)) {
			gid = "01";
		}
		((TextView) findViewById(R.id.games_plain_title)).setText(ActivityNameMapper.getLotteryName(gid) + "走势图");
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new GetTrendDataRunnable(this, mHandler, AppConfig.getInstance(this).getZstUrl(gid, TREND_COUNT)).execute();
	}
}
