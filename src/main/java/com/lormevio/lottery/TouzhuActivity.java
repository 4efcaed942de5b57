package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.ui.TouzhuItemView;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;

/**
 * 数字彩投注列表：LotteryRecordControl 中保存的该彩种的号码，可删除、修改（回到选号页）、继续选号，
 * 设置倍数、追号期数（大乐透可追加），然后进入 DingDanActivity 付款。
 */
public class TouzhuActivity extends BaseActivity implements View.OnClickListener {

	private String mGid;
	private String mPlayType;
	private ArrayList<LotteryRecord> mRecords = new ArrayList<LotteryRecord>();
	private LotteryRecordControl mControl;

	private EditText mBeishuView;
	private EditText mQishuView;
	private CheckBox mZhuijiaView;
	private CheckBox mStopView;
	private TextView mTotalView;
	private RecordAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touzhu);
		mControl = LotteryRecordControl.getInstance(this);
		mGid = getIntent().getStringExtra("key_type");
		mPlayType = getIntent().getStringExtra("key_play_type");

		((TextView) findViewById(R.id.touzhu_title)).setText(ActivityNameMapper.getLotteryName(mGid));
		findViewById(R.id.touzhu_back).setOnClickListener(this);
		findViewById(R.id.touzhu_add).setOnClickListener(this);
		findViewById(R.id.touzhu_clear).setOnClickListener(this);
		findViewById(R.id.touzhu_xieyi).setOnClickListener(this);
		findViewById(R.id.touzhu_confirm).setOnClickListener(this);
		mBeishuView = (EditText) findViewById(R.id.touzhu_beishu);
		mQishuView = (EditText) findViewById(R.id.touzhu_qishu);
		mZhuijiaView = (CheckBox) findViewById(R.id.touzhu_zhuijia);
		mStopView = (CheckBox) findViewById(R.id.touzhu_stop);
		mTotalView = (TextView) findViewById(R.id.touzhu_total);
		// 追加只有大乐透有
		mZhuijiaView.setVisibility("50".equals(mGid) ? View.VISIBLE : View.GONE);

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateTotal();
			}
		};
		mBeishuView.addTextChangedListener(watcher);
		mQishuView.addTextChangedListener(watcher);
		mZhuijiaView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAdapter.notifyDataSetChanged();
				updateTotal();
			}
		});

		ListView list = (ListView) findViewById(R.id.touzhu_list);
		mAdapter = new RecordAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editRecord(position);
			}
		});

		// 付款成功后 DingDanActivity 发出的关闭广播
		registerReceiver(mCloseReceiver, new IntentFilter(DingDanActivity.ACTION));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!TextUtils.isEmpty(intent.getStringExtra("key_type"))) {
			// A new start for the same lottery without a play type keeps the current one.
			if (!intent.getStringExtra("key_type").equals(mGid) || intent.hasExtra("key_play_type")) {
				mPlayType = intent.getStringExtra("key_play_type");
			}
			mGid = intent.getStringExtra("key_type");
			((TextView) findViewById(R.id.touzhu_title)).setText(ActivityNameMapper.getLotteryName(mGid));
			mZhuijiaView.setVisibility("50".equals(mGid) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRecords();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mCloseReceiver);
	}

	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void loadRecords() {
		mRecords = mControl.getRecords(mGid);
		mAdapter.notifyDataSetChanged();
		updateTotal();
	}

	/**
	 * 按剩下的号码重写该彩种的记录。
	 */
	private void saveRecords() {
		mControl.clearRecords(mGid);
		for (LotteryRecord record : mRecords) {
			mControl.addRecord(record);
		}
	}

	/**
	 * 从其他应用带来的号码（如和值）没有注数，每个号码一注。
	 */
	private static int getBetCount(LotteryRecord record) {
		return record.getBetCount() > 0 ? record.getBetCount() : record.getNumberCount();
	}

	private int getBetCount() {
		int bets = 0;
		for (LotteryRecord record : mRecords) {
			bets += getBetCount(record);
		}
		return bets;
	}

	private static int readInt(EditText view) {
		try {
			return Integer.parseInt(view.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 每注金额：追加的大乐透3元，其余2元 */
	private int getUnitPrice() {
		return mZhuijiaView.getVisibility() == View.VISIBLE && mZhuijiaView.isChecked() ? 3 : 2;
	}

	private void updateTotal() {
		int bets = getBetCount();
		int beishu = readInt(mBeishuView);
		int qishu = readInt(mQishuView);
		mStopView.setVisibility(qishu > 1 ? View.VISIBLE : View.GONE);
		mTotalView.setText("共" + bets + "注 " + beishu + "倍 " + qishu + "期 "
				+ bets * getUnitPrice() * beishu * qishu + "元");
	}

	/**
	 * 打开该彩种的选号页：index为-1时新选一注，否则修改列表中的第index注。
	 */
	private void gotoLottery(int index) {
		String name = ActivityNameMapper.getLotteryActivityName(mGid);
		if (TextUtils.isEmpty(name)) {
			finish();
			return;
		}
		try {
			Intent intent = new Intent(this, Class.forName("com.lormevio.lottery." + name));
			intent.putExtra("key_type", mGid);
			intent.putExtra("key_play_type", mPlayType);
			intent.putExtra("FLAG_NEEDTOUZHU", true);
			intent.putExtra("from_touzhu", true);
			intent.putExtra("from_touzhu_ids", index);
			if (index >= 0) {
				LotteryRecord record = mRecords.get(index);
				String play;
				if ("07".equals(mGid)) {
					play = "qilecai";
				} else {
					play = record.getPlayType() != null && record.getPlayType().contains("dantuo")
							? "dantuo" : "putong";
				}
				intent.putExtra("from_touzhu_play", play);
				intent.putExtra("key_redball", record.getFirstCodes());
				intent.putExtra("key_redballtuo", record.getSecondCodes());
				intent.putExtra("key_blueball", record.getThirdCodes());
				intent.putExtra("key_blueball2", record.getFourthCodes());
			}
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			showToast("暂不支持该彩种");
		}
	}

	private void editRecord(int index) {
		// 只有这几个彩种的选号页接收修改的号码
		if ("01".equals(mGid) || "50".equals(mGid) || "07".equals(mGid) || "52".equals(mGid)) {
			gotoLottery(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touzhu_back:
			finish();
			break;
		case R.id.touzhu_add:
			gotoLottery(-1);
			break;
		case R.id.touzhu_clear:
			mControl.clearRecords(mGid);
			loadRecords();
			break;
		case R.id.touzhu_xieyi: {
			Intent intent = new Intent(this, TouzhuXieyiActivity.class);
			intent.putExtra("url", AppConfig.getInstance(this).getConstantUrl());
			startActivity(intent);
			break;
		}
		case R.id.touzhu_confirm:
			gotoPay();
			break;
		default:
			break;
		}
	}

	private void gotoPay() {
		int bets = getBetCount();
		int beishu = readInt(mBeishuView);
		int qishu = readInt(mQishuView);
		if (bets <= 0) {
			showToast("请至少选择1注号码");
			return;
		}
		if (beishu < 1) {
			showToast("最小输入1倍");
			return;
		}
		if (qishu < 1) {
			showToast("最少追号1期");
			return;
		}
		boolean zhuijia = getUnitPrice() == 3;
		Intent intent = new Intent();
		intent.putExtra("key_type", mGid);
		intent.putExtra("key_dingdan_source", 20);
		intent.putExtra("key_dingdan_title", "自购-支付");
		intent.putExtra("touzhu_total_zhu", bets);
		intent.putExtra("touzhu_total_bei", String.valueOf(beishu));
		intent.putExtra("touzhu_total_qi", qishu);
		intent.putExtra("touzhu_total_price", bets * getUnitPrice() * beishu * qishu);
		intent.putExtra("touzhu_zhuijia", zhuijia);
		intent.putExtra("touzhu_zhong_stop", qishu > 1 && mStopView.isChecked());
		// 已登录直接付款，否则先登录
		if (!TextUtils.isEmpty(AppConfig.getInstance(this).getAtlToken())) {
			intent.setClass(this, DingDanActivity.class);
			startActivity(intent);
		} else {
			showToast(getString(R.string.login_first));
			intent.putExtra("login_source", 20);
			intent.setClass(this, NewLoginActivity.class);
			StartActvitiyWithAnim(intent);
		}
	}

	/**
	 * 一注一行：号码（红/蓝，胆码标"(胆)"）、玩法、注数和金额、删除。
	 */
	private class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return mRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TouzhuItemView view = convertView instanceof TouzhuItemView
					? (TouzhuItemView) convertView : new TouzhuItemView(TouzhuActivity.this);
			LotteryRecord record = mRecords.get(position);
			// 从其他应用带来的号码只有numbers
			String first = record.getFirstCodes() != null ? record.getFirstCodes()
					: (record.getNumbers() == null ? "" : record.getNumbers());
			String second = record.getSecondCodes();
			String third = record.getThirdCodes();
			String fourth = record.getFourthCodes();
			StringBuilder number = new StringBuilder(first);
			if (!TextUtils.isEmpty(second)) {
				number.append("$").append(second);
			}
			int redEnd = number.length();
			if (!TextUtils.isEmpty(third) || !TextUtils.isEmpty(fourth)) {
				number.append("|");
				if (!TextUtils.isEmpty(fourth)) {
					if (!TextUtils.isEmpty(third)) {
						number.append(third).append("(胆) ");
					}
					number.append(fourth);
				} else {
					number.append(third);
				}
			}
			view.setBallNumber(number.toString(), redEnd);
			view.setPlayType(record.getPlayName());
			view.setTotalInfo(getBetCount(record) + "注 " + getBetCount(record) * getUnitPrice() + "元");
			view.getHistory().setVisibility(View.GONE);
			view.getDelButton().setFocusable(false);
			view.getDelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mRecords.remove(position);
					saveRecords();
					mAdapter.notifyDataSetChanged();
					updateTotal();
				}
			});
			return view;
		}
	}
}
