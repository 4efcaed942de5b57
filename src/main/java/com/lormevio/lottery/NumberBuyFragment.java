package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.data.LotteryResultItem;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.database.LotteryResultControl;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.LotteryResultRequest;
import com.lormevio.net.PoolDataRequest;
import com.lormevio.ui.PK3ResultShow;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 数字彩选号页的共用部分：号码区、随选随算的注数与金额（每注2元）、清空，
 * 选好后检查号码、存入投注列表（LotteryRecordControl）并打开 TouzhuActivity。
 * 从投注列表修改某一注时（from_touzhu_ids），新号码替换列表中的那一注。
 */
public abstract class NumberBuyFragment extends BaseFragment implements View.OnClickListener {

	/** 每注金额（元） */
	protected static final int PRICE = 2;

	/**
	 * 一个号码区：号码 from..to 及选中的号码。exclusive 为不能选同一号码的另一区（胆码与拖码）。
	 */
	protected static class BallArea {
		final String title;
		final int from;
		final int to;
		final boolean twoDigits;
		final int selectedBg;
		/** 最多可选个数，0为不限 */
		final int max;
		final TreeSet<Integer> picked = new TreeSet<Integer>();
		/** 号码上显示的文字（扑克牌面等），为null时显示号码 */
		String[] labels;
		BallArea exclusive;
		TextView[] balls;

		BallArea(String title, int from, int to, boolean twoDigits, boolean blue, int max) {
			this.title = title;
			this.from = from;
			this.to = to;
			this.twoDigits = twoDigits;
			this.selectedBg = blue ? R.drawable.lottery_blue_ball_bg : R.drawable.lottery_red_ball_bg;
			this.max = max;
		}

		int size() {
			return picked.size();
		}

		String format(int n) {
			return twoDigits && n < 10 ? "0" + n : String.valueOf(n);
		}

		/** 选中的号码，以 sep 隔开，如 "01 05 12" */
		String codes(String sep) {
			StringBuilder sb = new StringBuilder();
			for (int n : picked) {
				if (sb.length() > 0) {
					sb.append(sep);
				}
				sb.append(format(n));
			}
			return sb.toString();
		}

		/** 按空格或逗号隔开的号码选中，超出范围的略过 */
		void setCodes(String codes) {
			picked.clear();
			if (TextUtils.isEmpty(codes)) {
				return;
			}
			for (String s : codes.trim().split("[ ,]+")) {
				try {
					int n = Integer.parseInt(s);
					if (n >= from && n <= to) {
						picked.add(n);
					}
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	private TextView mDrawView;
	private PK3ResultShow mCardsView;
	private TextView mCountView;
	private LinearLayout mBallsView;
	protected List<BallArea> mAreas;
	private boolean mDrawLoaded;

	/** 彩种id */
	protected abstract String getGid();

	/** 当前号码选择的注数 */
	protected abstract int countBets();

	/** 号码不足时的提示，号码可以投注时为null */
	protected abstract String checkPick();

	/** 当前号码的投注记录（号码、玩法），gid和注数由调用者填入 */
	protected abstract LotteryRecord buildRecord();

	/** 是否从投注列表进入修改号码，及被修改的那一注的序号 */
	protected abstract boolean isFromTouzhu();

	protected abstract int getOldId();

	/** 第一次显示时建立号码区（及从投注列表带来的号码） */
	protected abstract void initAreas();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_number_buy, container, false);
		mDrawView = (TextView) root.findViewById(R.id.number_buy_draw);
		mCountView = (TextView) root.findViewById(R.id.number_buy_count);
		mBallsView = (LinearLayout) root.findViewById(R.id.number_buy_balls);
		root.findViewById(R.id.number_buy_clear).setOnClickListener(this);
		root.findViewById(R.id.number_buy_confirm).setOnClickListener(this);
		if ("58".equals(getGid())) {
			// 快乐扑克3的开奖号码如开奖页显示为牌
			mCardsView = new PK3ResultShow(getActivity());
			mCardsView.setPadding(mDrawView.getPaddingLeft(), 0, 0, 0);
			((ViewGroup) root).addView(mCardsView, 1);
		}
		if (mAreas == null) {
			initAreas();
		} else {
			renderAreas();
		}
		showDraw();
		if (!mDrawLoaded && Utility.isNetworkAvailable(getActivity())) {
			loadDraw();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mBallsView = null;
		mCountView = null;
		mDrawView = null;
		mCardsView = null;
	}

	/**
	 * 换成新的号码区（换玩法时），并显示。
	 */
	protected void setAreas(List<BallArea> areas) {
		mAreas = areas;
		renderAreas();
	}

	protected void renderAreas() {
		if (mBallsView == null || mAreas == null) {
			return;
		}
		mBallsView.removeAllViews();
		int size = (int) Utility.dpToPxFloat(getActivity(), 36);
		int margin = (int) Utility.dpToPxFloat(getActivity(), 3);
		for (final BallArea area : mAreas) {
			TextView title = new TextView(getActivity());
			title.setText(area.title);
			title.setPadding(0, margin * 2, 0, margin);
			mBallsView.addView(title);
			GridLayout grid = new GridLayout(getActivity());
			grid.setColumnCount(7);
			area.balls = new TextView[area.to - area.from + 1];
			for (int n = area.from; n <= area.to; n++) {
				final int number = n;
				TextView ball = new TextView(getActivity());
				ball.setText(area.labels != null ? area.labels[n - area.from] : area.format(n));
				ball.setGravity(Gravity.CENTER);
				ball.setTextColor(0xFFFFFFFF);
				GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
				lp.width = size;
				lp.height = size;
				lp.setMargins(margin, margin, margin, margin);
				ball.setLayoutParams(lp);
				ball.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBallClick(area, number);
					}
				});
				area.balls[n - area.from] = ball;
				grid.addView(ball);
			}
			mBallsView.addView(grid);
			refreshArea(area);
		}
		updateCount();
	}

	private void refreshArea(BallArea area) {
		if (area.balls == null || mBallsView == null) {
			return;
		}
		for (int n = area.from; n <= area.to; n++) {
			area.balls[n - area.from].setBackgroundResource(area.picked.contains(n)
					? area.selectedBg : R.drawable.lottery_gray_ball_bg);
		}
	}

	private void onBallClick(BallArea area, int number) {
		if (area.picked.contains(number)) {
			area.picked.remove(number);
		} else {
			if (area.max > 0 && area.picked.size() >= area.max) {
				showToast(area.title + "最多选择" + area.max + "个");
				return;
			}
			area.picked.add(number);
			if (area.exclusive != null && area.exclusive.picked.remove(number)) {
				refreshArea(area.exclusive);
			}
		}
		refreshArea(area);
		updateCount();
	}

	protected void updateCount() {
		if (mCountView != null) {
			int bets = countBets();
			mCountView.setText("共" + bets + "注 " + bets * PRICE + "元");
		}
	}

	protected void clearPicks() {
		if (mAreas == null) {
			return;
		}
		for (BallArea area : mAreas) {
			area.picked.clear();
			refreshArea(area);
		}
		updateCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.number_buy_clear:
			clearPicks();
			break;
		case R.id.number_buy_confirm:
			confirm();
			break;
		default:
			break;
		}
	}

	/**
	 * 号码检查通过后存入投注列表并打开它；修改列表中的一注时替换那一注。
	 */
	private void confirm() {
		String msg = checkPick();
		if (msg != null) {
			showToast(msg);
			return;
		}
		LotteryRecord record = buildRecord();
		record.setGid(getGid());
		record.setBetCount(countBets());
		LotteryRecordControl control = LotteryRecordControl.getInstance(getActivity());
		int oldId = isFromTouzhu() ? getOldId() : -1;
		ArrayList<LotteryRecord> records = control.getRecords(getGid());
		if (oldId >= 0 && oldId < records.size()) {
			records.set(oldId, record);
			control.clearRecords(getGid());
			for (LotteryRecord r : records) {
				control.addRecord(r);
			}
		} else {
			control.addRecord(record);
		}
		clearPicks();
		Intent intent = new Intent(getActivity(), TouzhuActivity.class);
		intent.putExtra("key_type", getGid());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * 网络恢复时补取开奖数据。
	 */
	protected void onNetChanged(boolean connected) {
		if (connected && !mDrawLoaded && isAdded()) {
			loadDraw();
		}
	}

	/**
	 * 上期开奖号码（lottery_results2.xml），双色球、大乐透再加奖池（index_desc.xml）。
	 */
	private void loadDraw() {
		AppConfig config = AppConfig.getInstance(getActivity());
		ExecutorManager.getInstance().submit(new LotteryResultRequest(getActivity(), mHandler,
				config.getLotteryResultsUrl()));
		if ("01".equals(getGid()) || "50".equals(getGid())) {
			ExecutorManager.getInstance().submit(new PoolDataRequest(getActivity(), mHandler,
					config.getIndexDescUrl()));
		}
	}

	/** 奖池（PoolDataRequest 取得），未取得时为null */
	protected String mPool;

	/** 奖池取得后写入所属页面的静态字段 */
	protected void onPoolLoaded(String pool) {
	}

	private void showDraw() {
		if (mDrawView == null || getActivity() == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (LotteryResultItem item : LotteryResultControl.getInstance(getActivity()).getAllResults()) {
			if (getGid().equals(item.getGid()) && !TextUtils.isEmpty(item.getCode())) {
				sb.append("第").append(item.getPid()).append("期开奖：");
				if (mCardsView != null) {
					mCardsView.setResult(item.getCode());
				} else {
					sb.append(item.getCode().replace(",", " "));
				}
				break;
			}
		}
		if (!TextUtils.isEmpty(mPool)) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append("奖池：").append(mPool).append("元");
		}
		mDrawView.setText(sb.toString());
		mDrawView.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 176:
				mDrawLoaded = true;
				showDraw();
				break;
			case 108:
				String[] pools = (String[]) msg.obj;
				mPool = "01".equals(getGid()) ? pools[0] : pools[2];
				onPoolLoaded(mPool);
				showDraw();
				break;
			default:
				break;
			}
		}
	};
}
