package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.data.OrderDetailData;
import com.lormevio.net.OrderDetailTask;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

/**
 * 方案详情 of a number-game order. The account records (AccountAdapter) and the purchase-success
 * screen start it with key_detail_gid and key_detail_hid, and the login screen hands it on the same
 * extras (login source 24). It shows the game and the plan number, then what OrderDetailTask
 * (getOrderDetailUrl) reads of the order: period, numbers, multiple, money, state, prize and draw.
 */
public class DingdanDetailActivity extends BaseActivity {

	private CharSequence mHeader;
	private String mGid;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				// index 1 the order
				OrderDetailData order = (OrderDetailData) ((Object[]) msg.obj)[1];
				StringBuilder text = new StringBuilder(mHeader);
				line(text, "期次：", order.getAcode(), "");
				line(text, "投注号码：", codes(order.getCodes(), mGid), "");
				line(text, "倍数：", order.getMulity(), "倍");
				line(text, "方案金额：", order.getTotalMoney(), "元");
				line(text, "状态：", order.getItemState(), "");
				line(text, "中奖金额：", order.getOwins(), "元");
				line(text, "预计奖金：", order.getAward(), "元");
				line(text, "", order.getWinInfo(), "");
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

	/** 每注一行：玩法名和号码，如"[普通] 03 07 12 19 25 31 | 09"（Utility.parseLotteryRecords 读出） */
	public static String codes(String codes, String gid) {
		StringBuilder text = new StringBuilder();
		for (LotteryRecord record : Utility.parseLotteryRecords(codes, gid)) {
			text.append('\n').append(TextUtils.isEmpty(record.getPlayName()) ? "" : record.getPlayName() + " ")
					.append(record.getFirstCodes());
			for (String part : new String[] { record.getSecondCodes(), record.getThirdCodes(), record.getFourthCodes() }) {
				if (!TextUtils.isEmpty(part)) {
					text.append(" | ").append(part);
				}
			}
		}
		return text.toString();
	}

	private static void line(StringBuilder text, String label, String value, String unit) {
		if (!TextUtils.isEmpty(value)) {
			text.append('\n').append(label).append(value).append(unit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_plain);
		((TextView) findViewById(R.id.orders_title)).setText("方案详情");
		Intent intent = getIntent();
		String gid = intent.getStringExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_GID);
		mGid = gid;
		String hid = intent.getStringExtra(DingDanFBDetailActivity.DINGDAN_DETAIL_HID);
		String name = ActivityNameMapper.getLotteryName(gid);
		StringBuilder text = new StringBuilder();
		text.append("彩种：").append(TextUtils.isEmpty(name) ? gid : name);
		text.append("\n方案编号：").append(hid == null ? "" : hid);
		((TextView) findViewById(R.id.orders_content)).setText(text);
		mHeader = text;
		new OrderDetailTask(this, mHandler, AppConfig.getInstance(this).getOrderDetailUrl() + gid, gid, hid, "")
				.execute();
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
