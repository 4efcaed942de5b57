package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 快3 (gids 06, 08, 09, 10). The buy centre, the draw lists and the result screens start it with
 * key_type (the gid), the draw lists also with FOCUS_KAIJIANG. It shows the game it is handed.
 */
public class KuaiThreeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		String name = ActivityNameMapper.getLotteryName(intent.getStringExtra("key_type"));
		String title = TextUtils.isEmpty(name) ? "快3" : name;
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
