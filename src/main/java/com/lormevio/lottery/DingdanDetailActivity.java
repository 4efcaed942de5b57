package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 方案详情 of a number-game order. The account records (AccountAdapter) and the purchase-success
 * screen start it with key_detail_gid and key_detail_hid, and the login screen hands it on the same
 * extras (login source 24). It shows the order it is handed.
 */
public class DingdanDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_plain);
		((TextView) findViewById(R.id.orders_title)).setText("方案详情");
		Intent intent = getIntent();
		String gid = intent.getStringExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_GID);
		String hid = intent.getStringExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_HID);
		String name = ActivityNameMapper.getLotteryName(gid);
		StringBuilder text = new StringBuilder();
		text.append("彩种：").append(TextUtils.isEmpty(name) ? gid : name);
		text.append("\n方案编号：").append(hid == null ? "" : hid);
		((TextView) findViewById(R.id.orders_content)).setText(text);
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
