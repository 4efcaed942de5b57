package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The users of a plan. The 神单 screen starts it with key_hid and FLAG_FROM_GENMAI (its followers,
 * the count it shows beside the 打赏 row); it shows which plan's users these are.
 */
public class HMUsersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.games_plain_title)).setText(
				intent.getBooleanExtra("FLAG_FROM_GENMAI", false) ? "跟买用户" : "合买用户");
		String hid = intent.getStringExtra("key_hid");
		if (!TextUtils.isEmpty(hid)) {
			((TextView) findViewById(R.id.games_plain_content)).setText("方案编号：" + hid);
		}
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
