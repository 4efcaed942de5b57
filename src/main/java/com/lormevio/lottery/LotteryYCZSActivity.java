package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 一场制胜 (10000). The buy centre and an order's "继续购买" start it with no extras; it shows the
 * game.
 */
public class LotteryYCZSActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		((TextView) findViewById(R.id.games_plain_title)).setText(R.string.yczs_name);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
