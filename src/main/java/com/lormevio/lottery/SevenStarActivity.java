package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 七星彩 (51). The buy centre starts it with key_type "51", the draw lists with FOCUS_KAIJIANG. It
 * shows the game.
 */
public class SevenStarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String title = "七星彩";
		if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
			title += "开奖";
		}
		((TextView) findViewById(R.id.games_plain_title)).setText(title);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
