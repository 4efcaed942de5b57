package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 合买搜索. The game screens start it with Search_key, the gids to search in, comma separated
 * ("01", "70,72,90,91,92,93" …); it shows the games.
 */
public class HemaiSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		((TextView) findViewById(R.id.games_plain_title)).setText("合买搜索");
		String key = getIntent().getStringExtra("Search_key");
		StringBuilder games = new StringBuilder();
		if (!TextUtils.isEmpty(key)) {
			for (String gid : key.split(",")) {
				String name = ActivityNameMapper.getLotteryName(gid.trim());
				// The play gids of a game (72, 90 … of 竞彩足球) have no name of their own.
				if (!TextUtils.isEmpty(name)) {
					games.append(games.length() == 0 ? "彩种：" : "、").append(name);
				}
			}
		}
		((TextView) findViewById(R.id.games_plain_content)).setText(games);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
