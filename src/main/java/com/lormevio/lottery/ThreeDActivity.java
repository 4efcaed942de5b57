package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 福彩3D (03) and 排列三 (53). The buy centre, the draw lists and the result screens start it with
 * key_type (the gid) and key_play_type (a {@link TDPlayType} name), the draw lists also with
 * FOCUS_KAIJIANG. It shows the game and the play it is handed.
 */
public class ThreeDActivity extends BaseActivity {

	/** The plays of 3D; the trend screens pick the trend data by them. */
	public enum TDPlayType {
		zhixuan, zu3danshi, zu3fushi, zu6, zu6fushi, zhixuanhezhi
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("key_type");
		String name = ActivityNameMapper.getLotteryName(gid);
		String title = TextUtils.isEmpty(name) ? "福彩3D" : name;
		if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
			title += "开奖";
		}
		((TextView) findViewById(R.id.games_plain_title)).setText(title);
		String playName = ActivityNameMapper.getPlayName(gid
				+ ActivityNameMapper.getPlayCode(intent.getStringExtra("key_play_type")));
		if (!TextUtils.isEmpty(playName)) {
			((TextView) findViewById(R.id.games_plain_content)).setText("玩法：" + playName);
		}
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
