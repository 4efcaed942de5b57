package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.OrderItem;
import com.lormevio.net.OrderDetailRequest;
import com.lormevio.utils.AppConfig;

import java.util.List;

/**
 * 出票明细. The order screens (DingDanFBDetailActivity, ShendanDetailActivity) start it from their
 * menu with key_detail_gid and key_detail_hid, and the login screen hands it on the same extras
 * (login source 32). It shows the order it is handed, then lists the tickets that OrderDetailRequest
 * (getQueryCastDetailUrl, the order's hid as tid) reads: codes, money, bonus and state.
 */
public class ChupiaoMingxiActivity extends BaseActivity {

	private CharSequence mHeader;

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 55:
				List<OrderItem> tickets = (List<OrderItem>) msg.obj;
				StringBuilder text = new StringBuilder(mHeader);
				if (tickets.isEmpty()) {
					text.append("\n\n暂无出票明细");
				}
				for (OrderItem ticket : tickets) {
					text.append("\n\n").append(ticket.getCodes()).append("\n金额：").append(ticket.getMoney())
							.append("元  奖金：").append(ticket.getBonus()).append("元  ").append(ticket.getState());
				}
				((TextView) findViewById(R.id.orders_content)).setText(text);
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_plain);
		((TextView) findViewById(R.id.orders_title)).setText("出票明细");
		Intent intent = getIntent();
		String gid = intent.getStringExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_GID);
		String hid = intent.getStringExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_HID);
		String name = ActivityNameMapper.getLotteryName(gid);
		StringBuilder text = new StringBuilder();
		text.append("彩种：").append(TextUtils.isEmpty(name) ? gid : name);
		text.append("\n方案编号：").append(hid == null ? "" : hid);
		((TextView) findViewById(R.id.orders_content)).setText(text);
		mHeader = text;
		new OrderDetailRequest(this, mHandler, AppConfig.getInstance(this).getQueryCastDetailUrl(), null, gid, hid)
				.execute();
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
