package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 走势图 of 11选5. A deep link starts it with TREND_LOTTERY_PID (the gid) and TREND_PLAY_TYPE, the
 * place of an {@link ElevenFiveActivity.PlayType}. It shows the game and the play.
 */
public class LottoTrend115Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("TREND_LOTTERY_PID");
		String name = ActivityNameMapper.getLotteryName(gid);
		((TextView) findViewById(R.id.games_plain_title)).setText((TextUtils.isEmpty(name) ? "11选5" : name) + "走势图");
		int pos = intent.getIntExtra("TREND_PLAY_TYPE", 0);
		ElevenFiveActivity.PlayType[] plays = ElevenFiveActivity.PlayType.values();
		if (pos >= 0 && pos < plays.length) {
			String playName = ActivityNameMapper.getPlayName(gid + ActivityNameMapper.getPlayCode(plays[pos].name()));
			if (!TextUtils.isEmpty(playName)) {
				((TextView) findViewById(R.id.games_plain_content)).setText("玩法：" + playName);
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
