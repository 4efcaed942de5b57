package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 走势图 of 快3. A deep link starts it with TREND_LOTTERY_PID (the gid) and TREND_PLAY_TYPE, the
 * place of an {@link AnalyseType}. It shows the game and the trend kind.
 */
public class KuaiThreeTrendActivity extends BaseActivity {

	/** The trend kinds of 快3: the basic draw trend, then one per play; each has its own trend data. */
	public enum AnalyseType {
		lottery, hezhi, santonghaotongxuan, santonghaodanxuan, sanbutonghao, sanlianhaotongxuan,
		ertonghaofuxuan, ertonghaodanxuan, erbutonghao
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("TREND_LOTTERY_PID");
		String name = ActivityNameMapper.getLotteryName(gid);
		((TextView) findViewById(R.id.games_plain_title)).setText((TextUtils.isEmpty(name) ? "快3" : name) + "走势图");
		int pos = intent.getIntExtra("TREND_PLAY_TYPE", 0);
		AnalyseType[] types = AnalyseType.values();
		if (pos >= 0 && pos < types.length) {
			String playName = types[pos] == AnalyseType.lottery ? "[基本走势]"
					: ActivityNameMapper.getPlayName(gid + ActivityNameMapper.getPlayCode(types[pos].name()));
			if (!TextUtils.isEmpty(playName)) {
				((TextView) findViewById(R.id.games_plain_content)).setText("走势：" + playName);
			}
		}
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
