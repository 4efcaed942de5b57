package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.JoinRecordData;
import com.lormevio.data.OrderDetailData;
import com.lormevio.net.OrderDetailTask;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;

/**
 * 合买详情. The account records and the bet chart start it with key_detail_gid and key_detail_hid;
 * a 认购撤单返款 record also hands HEMAI_STATE "3". It shows the game, the plan number and, for
 * "3", that the share was withdrawn, then what OrderDetailTask (getOrderDetailUrl, 合买详情) reads of
 * the plan: sponsor, amount, progress, shares left, members and the viewer's shares (myjoin).
 * Otherwise an amount (whole yuan) and 认购 start DingDanActivity's 合买认购 (source 23) for this gid and hid.
 */
public class HemaiDetailActivity extends BaseActivity {

	/**
	 * The entries of an order's option menu. The order screens list them sorted by getIdx and show
	 * getDesc; a tap is matched back by its description, so descriptions are distinct.
	 */
	public enum HemaiExtraMenu {
		ChupiaoMingxi(0, "出票明细"),
		PeiduiXiangqing(1, "配对详情"),
		CopyHid(2, "复制编号"),
		ShanchuJilu(3, "删除记录");

		private final int idx;
		private final String desc;

		HemaiExtraMenu(int idx, String desc) {
			this.idx = idx;
			this.desc = desc;
		}

		public int getIdx() {
			return idx;
		}

		public String getDesc() {
			return desc;
		}

		/** The entry showing desc; null when none does. */
		public static HemaiExtraMenu getMenuByDesc(String desc) {
			for (HemaiExtraMenu menu : values()) {
				if (menu.desc.equals(desc)) {
					return menu;
				}
			}
			return null;
		}
	}

	private CharSequence mHeader;

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				// index 0 the join records, index 1 the plan
				Object[] arrays = (Object[]) msg.obj;
				OrderDetailData plan = (OrderDetailData) arrays[1];
				StringBuilder text = new StringBuilder(mHeader);
				line(text, "发起人：", plan.getNickId(), "");
				line(text, "方案金额：", plan.getTotalMoney(), "元");
				line(text, "进度：", plan.getProgress(), "%");
				line(text, "剩余：", plan.getLNum(), "份");
				line(text, "参与人数：", plan.getAuNum(), "人");
				line(text, "截止时间：", plan.getEndTime(), "");
				line(text, "方案描述：", plan.getDesc(), "");
				for (JoinRecordData join : (ArrayList<JoinRecordData>) arrays[0]) {
					text.append("\n认购：").append(join.getNickId()).append("  ").append(join.getBMoney())
							.append("元  ").append(join.getBuyDate());
				}
				((TextView) findViewById(R.id.games_plain_content)).setText(text);
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	private static void line(StringBuilder text, String label, String value, String unit) {
		if (!TextUtils.isEmpty(value)) {
			text.append('\n').append(label).append(value).append(unit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hemai_detail);
		((TextView) findViewById(R.id.games_plain_title)).setText("合买详情");
		final Intent intent = getIntent();
		StringBuilder text = new StringBuilder();
		String name = ActivityNameMapper.getLotteryName(intent.getStringExtra("key_detail_gid"));
		if (!TextUtils.isEmpty(name)) {
			text.append("彩种：").append(name).append('\n');
		}
		text.append("方案编号：").append(intent.getStringExtra("key_detail_hid"));
		if ("3".equals(intent.getStringExtra("HEMAI_STATE"))) {
			text.append("\n认购已撤单");
			findViewById(R.id.hemai_detail_rengou_money).setVisibility(View.GONE);
			findViewById(R.id.hemai_detail_rengou).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.games_plain_content)).setText(text);
		mHeader = text;
		String gid = intent.getStringExtra("key_detail_gid");
		new OrderDetailTask(this, mHandler, AppConfig.getInstance(this).getOrderDetailUrl() + gid, gid,
				intent.getStringExtra("key_detail_hid"), intent.getStringExtra("HEMAI_STATE")).execute();
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.hemai_detail_rengou).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = ((EditText) findViewById(R.id.hemai_detail_rengou_money)).getText().toString().trim();
				int amount;
				try {
					amount = TextUtils.isEmpty(money) ? 0 : Integer.parseInt(money);
				} catch (NumberFormatException e) {
					amount = 0;
				}
				if (amount <= 0) {
					showToast("请输入认购金额");
					return;
				}
				startActivity(new Intent(HemaiDetailActivity.this, DingDanActivity.class)
						.putExtra(DingDanActivity.DINGDAN_SOURCE, 23)
						.putExtra("key_hemai_join_gid", intent.getStringExtra("key_detail_gid"))
						.putExtra("key_hemai_join_hid", intent.getStringExtra("key_detail_hid"))
						.putExtra("key_hemai_join_rengou", amount));
			}
		});
	}
}
