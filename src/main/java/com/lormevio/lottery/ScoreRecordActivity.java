package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 比分直播 of the matches of one order. The order screens (DingDanFBDetailActivity.gotoScorePage,
 * ShendanDetailActivity.gotoScorePage) start it with SOURCE_FROM_RECORD true,
 * SOURCE_FROM_RECORD_PIDS (the match ids joined by commas; for gids 84-89 led by the period and
 * followed by "&flag=1") and SOURCE_GID. It shows the matches it is handed.
 */
public class ScoreRecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_plain);
		((TextView) findViewById(R.id.orders_title)).setText("比分直播");
		Intent intent = getIntent();
		StringBuilder text = new StringBuilder();
		if (intent.getBooleanExtra("SOURCE_FROM_RECORD", false)) {
			String gid = intent.getStringExtra("SOURCE_GID");
			String name = ActivityNameMapper.getLotteryName(gid);
			text.append("彩种：").append(TextUtils.isEmpty(name) ? gid : name);
			String pids = intent.getStringExtra("SOURCE_FROM_RECORD_PIDS");
			if (!TextUtils.isEmpty(pids)) {
				text.append("\n场次：").append(pids.replace("&flag=1", ""));
			}
		}
		((TextView) findViewById(R.id.orders_content)).setText(text);
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
