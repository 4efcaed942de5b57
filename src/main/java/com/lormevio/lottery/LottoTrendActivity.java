package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 走势图 of 双色球 (01) and 大乐透 (50). Its starters hand it TREND_LOTTERY_PID; the 双色球 screen
 * hands none, so 01 is the default. It shows which game's trend it is.
 */
public class LottoTrendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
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
	}
}
