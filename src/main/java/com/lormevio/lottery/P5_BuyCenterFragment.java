package com.lormevio.lottery;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 排列五（52）直选：万、千、百、十、个位各选至少1个数字，注数为各位所选个数之积。
 * 号码记为各位以"|"隔开、同一位的数字以空格隔开，如"1 2|3|4|5|6"。
 */
public class P5_BuyCenterFragment extends NumberBuyFragment {

	private static final String[] PLACES = { "万位", "千位", "百位", "十位", "个位" };

	@Override
	protected String getGid() {
		return "52";
	}

	/**
	 * 从投注列表进入时填入带来的号码。
	 */
	@Override
	protected void initAreas() {
		List<BallArea> areas = new ArrayList<BallArea>();
		String[] places = null;
		if (Arrange5Activity.isFromTozhu && Arrange5Activity.mRed != null) {
			places = Arrange5Activity.mRed.split("\\|");
		}
		for (int i = 0; i < PLACES.length; i++) {
			BallArea area = new BallArea(PLACES[i] + " 至少选择1个", 0, 9, false, false, 0);
			if (places != null && i < places.length) {
				area.setCodes(places[i]);
			}
			areas.add(area);
		}
		setAreas(areas);
	}

	public void netChangedCallBack(boolean connected) {
		onNetChanged(connected);
	}

	@Override
	protected int countBets() {
		if (mAreas == null) {
			return 0;
		}
		int bets = 1;
		for (BallArea area : mAreas) {
			bets *= area.size();
		}
		return bets;
	}

	@Override
	protected String checkPick() {
		for (BallArea area : mAreas) {
			if (area.size() < 1) {
				return "每位至少选择1个号码";
			}
		}
		return null;
	}

	@Override
	protected LotteryRecord buildRecord() {
		StringBuilder codes = new StringBuilder();
		for (BallArea area : mAreas) {
			if (codes.length() > 0) {
				codes.append("|");
			}
			codes.append(area.codes(" "));
		}
		LotteryRecord record = new LotteryRecord();
		record.setFirstCodes(codes.toString());
		record.setPlayName(ActivityNameMapper.getPlayName(getGid()));
		record.setPlayType(ActivityNameMapper.getPlayType(getGid() + ":1:1"));
		return record;
	}

	@Override
	protected boolean isFromTouzhu() {
		return Arrange5Activity.isFromTozhu;
	}

	@Override
	protected int getOldId() {
		return Arrange5Activity.mOldId;
	}
}
