package com.lormevio.lottery;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 七乐彩（07）选号：30个号码中至少选7个，注数为C(n, 7)。
 */
public class QLC_BuyCenterFragment extends NumberBuyFragment {

	private BallArea mBalls;

	@Override
	protected String getGid() {
		return "07";
	}

	/**
	 * 从投注列表进入时填入带来的号码。
	 */
	@Override
	protected void initAreas() {
		mBalls = new BallArea("至少选择7个号码", 1, 30, true, false, 0);
		if (QiLeCaiLotteryActivity.isFromTozhu) {
			mBalls.setCodes(QiLeCaiLotteryActivity.mRed);
		}
		List<BallArea> areas = new ArrayList<BallArea>();
		areas.add(mBalls);
		setAreas(areas);
	}

	public void netChangedCallBack(boolean connected) {
		onNetChanged(connected);
	}

	/**
	 * C(n, 7) = C(n - 1, 6) * n / 7，先乘后除用long，避免30个号码时的int溢出。
	 */
	@Override
	protected int countBets() {
		int n = mBalls == null ? 0 : mBalls.size();
		if (n < 7) {
			return 0;
		}
		return (int) ((long) Utility.combination(n - 1, 6) * n / 7);
	}

	@Override
	protected String checkPick() {
		return mBalls.size() < 7 ? "请至少选择7个号码" : null;
	}

	@Override
	protected LotteryRecord buildRecord() {
		LotteryRecord record = new LotteryRecord();
		record.setFirstCodes(mBalls.codes(" "));
		record.setPlayName(ActivityNameMapper.getPlayName(getGid()));
		record.setPlayType(ActivityNameMapper.getPlayType(getGid() + ":1:1"));
		return record;
	}

	@Override
	protected boolean isFromTouzhu() {
		return QiLeCaiLotteryActivity.isFromTozhu;
	}

	@Override
	protected int getOldId() {
		return QiLeCaiLotteryActivity.mOldId;
	}
}
