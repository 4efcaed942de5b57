package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 时时彩 (04) and 新时时彩 (20). The buy centre and the draw lists start it with key_type (the gid)
 * and key_play_type (a {@link CSPlayType} name), the draw lists also with FOCUS_KAIJIANG. It shows
 * the game and the play it is handed.
 */
public class ConstantlyActivity extends BaseActivity {

	/** The plays of 时时彩 that its starters name. */
	public enum CSPlayType {
		star1zhixuan
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_plain);
		Intent intent = getIntent();
		String gid = intent.getStringExtra("key_type");
		String name = ActivityNameMapper.getLotteryName(gid);
		String title = TextUtils.isEmpty(name) ? "时时彩" : name;
		if (intent.getBooleanExtra("FOCUS_KAIJIANG", false)) {
			title += "开奖";
		}
		((TextView) findViewById(R.id.orders_title)).setText(title);
		String playName = ActivityNameMapper.getPlayName(gid
				+ ActivityNameMapper.getPlayCode(intent.getStringExtra("key_play_type")));
		if (!TextUtils.isEmpty(playName)) {
			((TextView) findViewById(R.id.orders_content)).setText("玩法：" + playName);
		}
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
