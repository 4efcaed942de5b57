package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 快乐扑克3 (58). The buy centre, the draw lists and the result screens start it with key_type "58"
 * and key_play_type (a {@link PK3PlayType} name), the draw lists also with FOCUS_KAIJIANG. It shows
 * the game and the play it is handed.
 */
public class HappyPoker3Activity extends BaseActivity {

	/** The plays of 快乐扑克3, named as the bet records store them. */
	public enum PK3PlayType {
		renxuan1, renxuan2, renxuan3, renxuan4, renxuan5, renxuan6,
		tonghua, tonghuashun, shunzi, baozi, duizi
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String title = "快乐扑克3";
		if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
			title += "开奖";
		}
		((TextView) findViewById(R.id.games_plain_title)).setText(title);
		String playName = ActivityNameMapper.getPlayName("58"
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
