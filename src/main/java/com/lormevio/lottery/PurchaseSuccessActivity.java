package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 付款成功页：显示彩种、方案金额和追号期数，可查看方案详情。
 */
public class PurchaseSuccessActivity extends BaseActivity implements View.OnClickListener {

	private String mGid;
	private String mHid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_success);
		Intent intent = getIntent();
		mGid = intent.getStringExtra("key_detail_gid");
		mHid = intent.getStringExtra("key_detail_hid");
		int price = intent.getIntExtra("totalprice", 0);
		int qi = intent.getIntExtra("qicount", 0);

		String name = ActivityNameMapper.getLotteryName(mGid);
		((TextView) findViewById(R.id.purchase_success_title)).setText(
				intent.getBooleanExtra("genmai", false) ? "跟买成功" : "投注成功");
		StringBuilder info = new StringBuilder(name == null ? "" : name);
		if (price > 0) {
			info.append("\n方案金额：").append(price).append("元");
		}
		if (qi > 1) {
			info.append("\n追号").append(qi).append("期");
		}
		((TextView) findViewById(R.id.purchase_success_info)).setText(info.toString());
		View detail = findViewById(R.id.purchase_success_detail);
		detail.setVisibility(TextUtils.isEmpty(mHid) ? View.GONE : View.VISIBLE);
		detail.setOnClickListener(this);
		findViewById(R.id.purchase_success_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.purchase_success_detail: {
			// 合买方案、竞技彩和数字彩的详情页不同
			Intent intent = new Intent();
			if (mHid.contains("HM")) {
				intent.setClass(this, HemaiDetailActivity.class);
			} else if (ActivityNameMapper.isSportsGame(mGid)) {
				intent.setClass(this, DingDanFBDetailActivity.class);
			} else {
				intent.setClass(this, DingdanDetailActivity.class);
			}
			intent.putExtra("key_detail_gid", mGid);
			intent.putExtra("key_detail_hid", mHid);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.purchase_success_done:
			finish();
			break;
		default:
			break;
		}
	}
}
