package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 筛选号码 of 双色球. The 双色球 screen starts it with from_touzhu_play, its current play ("putong"
 * or "dantuo"); it shows the play.
 */
public class FilterNumActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		((TextView) findViewById(R.id.games_plain_title)).setText("双色球筛选号码");
		String play = getIntent().getStringExtra("from_touzhu_play");
		((TextView) findViewById(R.id.games_plain_content)).setText("玩法：" + ("dantuo".equals(play) ? "胆拖" : "普通"));
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
