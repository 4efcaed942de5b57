package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 11选5 (gids 54-57, 59). The buy centre, the draw lists and the result screens start it with
 * key_type (the gid) and key_play_type (a {@link PlayType} name), the draw lists also with
 * FOCUS_KAIJIANG. It shows the game and the play it is handed.
 */
public class ElevenFiveActivity extends BaseActivity {

	/**
	 * The plays of 11选5. getPos is the play's place in the play list; the trend data of a play comes
	 * back with it as arg1.
	 */
	public enum PlayType {
		renxuan2, renxuan3, renxuan4, renxuan5, renxuan6, renxuan7, renxuan8,
		qian1, qian2, qian3, qian2zuxuan, qian3zuxuan;

		public int getPos() {
			return ordinal();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("key_type");
		String play = intent.getStringExtra("key_play_type");
		String name = ActivityNameMapper.getLotteryName(gid);
		String title = TextUtils.isEmpty(name) ? "11选5" : name;
		if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
			title += "开奖";
		}
		((TextView) findViewById(R.id.games_plain_title)).setText(title);
		String playName = ActivityNameMapper.getPlayName(gid + ActivityNameMapper.getPlayCode(play));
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
