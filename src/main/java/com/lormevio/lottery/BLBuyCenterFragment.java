package com.lormevio.lottery;

import android.view.View;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.utils.BetCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * 大乐透（50）选号：普通为前区35选5、后区12选2；胆拖为前区胆码1~4个、胆码加拖码至少6个，
 * 后区胆码至多1个、胆码加拖码至少2个。追加在投注列表中选择。
 */
public class BLBuyCenterFragment extends NumberBuyFragment {

	private boolean mIsDanTuo;
	private BallArea mFront;
	private BallArea mFrontDan;
	private BallArea mFrontTuo;
	private BallArea mBack;
	private BallArea mBackDan;
	private BallArea mBackTuo;

	@Override
	protected String getGid() {
		return "50";
	}

	@Override
	protected void initAreas() {
		handleIntent(null);
	}

	/**
	 * 按页面的玩法（BigLotteryActivity.mPlay）建立号码区；从投注列表进入时填入带来的号码。
	 */
	public void handleIntent(View v) {
		mIsDanTuo = "dantuo".equals(BigLotteryActivity.mPlay);
		List<BallArea> areas = createAreas();
		if (BigLotteryActivity.isFromTozhu) {
			if (mIsDanTuo) {
				mFrontDan.setCodes(BigLotteryActivity.mRed);
				mFrontTuo.setCodes(BigLotteryActivity.mRed2);
				mBackDan.setCodes(BigLotteryActivity.mBlue);
				mBackTuo.setCodes(BigLotteryActivity.mBlue2);
			} else {
				mFront.setCodes(BigLotteryActivity.mRed);
				mBack.setCodes(BigLotteryActivity.mBlue);
			}
		}
		setAreas(areas);
	}

	public void setIsDanTuo(boolean isDanTuo) {
		if (isDanTuo != mIsDanTuo || mAreas == null) {
			mIsDanTuo = isDanTuo;
			setAreas(createAreas());
		}
	}

	public void netChangedCallBack(boolean connected) {
		onNetChanged(connected);
	}

	@Override
	protected void onPoolLoaded(String pool) {
		BigLotteryActivity.mCurrentPool = pool;
	}

	private List<BallArea> createAreas() {
		List<BallArea> areas = new ArrayList<BallArea>();
		if (mIsDanTuo) {
			mFrontDan = new BallArea("前区胆码 选择1~4个", 1, 35, true, false, 4);
			mFrontTuo = new BallArea("前区拖码 胆码+拖码至少6个", 1, 35, true, false, 0);
			mBackDan = new BallArea("后区胆码 至多选择1个", 1, 12, true, true, 1);
			mBackTuo = new BallArea("后区拖码 胆码+拖码至少2个", 1, 12, true, true, 0);
			mFrontDan.exclusive = mFrontTuo;
			mFrontTuo.exclusive = mFrontDan;
			mBackDan.exclusive = mBackTuo;
			mBackTuo.exclusive = mBackDan;
			areas.add(mFrontDan);
			areas.add(mFrontTuo);
			areas.add(mBackDan);
			areas.add(mBackTuo);
		} else {
			mFront = new BallArea("前区 至少选择5个", 1, 35, true, false, 0);
			mBack = new BallArea("后区 至少选择2个", 1, 12, true, true, 0);
			areas.add(mFront);
			areas.add(mBack);
		}
		return areas;
	}

	@Override
	protected int countBets() {
		if (mAreas == null) {
			return 0;
		}
		if (mIsDanTuo) {
			if (mFrontDan.size() == 0) {
				return 0;
			}
			return BetCounter.countFrontBackDantuoBets(mFrontDan.size(), mFrontTuo.size(),
					mBackDan.size(), mBackTuo.size());
		}
		return BetCounter.countFrontBackBets(mFront.size(), mBack.size());
	}

	@Override
	protected String checkPick() {
		if (mIsDanTuo) {
			if (mFrontDan.size() < 1) {
				return "请至少选择1个前区胆码";
			}
			if (mFrontDan.size() + mFrontTuo.size() < 6) {
				return "前区胆码和拖码至少选择6个";
			}
			if (mBackDan.size() + mBackTuo.size() < 2) {
				return "后区胆码和拖码至少选择2个";
			}
		} else {
			if (mFront.size() < 5) {
				return "请至少选择5个前区号码";
			}
			if (mBack.size() < 2) {
				return "请至少选择2个后区号码";
			}
		}
		return null;
	}

	@Override
	protected LotteryRecord buildRecord() {
		LotteryRecord record = new LotteryRecord();
		// 玩法记为玩法码的名字，OrderRequestBuilder 由它取得投注码末尾的玩法码
		String play;
		if (mIsDanTuo) {
			play = "bldantuo";
			record.setFirstCodes(mFrontDan.codes(" "));
			record.setSecondCodes(mFrontTuo.codes(" "));
			record.setThirdCodes(mBackDan.codes(" "));
			record.setFourthCodes(mBackTuo.codes(" "));
		} else {
			play = "blputong";
			record.setFirstCodes(mFront.codes(" "));
			record.setThirdCodes(mBack.codes(" "));
		}
		record.setPlayName(ActivityNameMapper.getPlayName(getGid() + ActivityNameMapper.getPlayCode(play)));
		record.setPlayType(play);
		return record;
	}

	@Override
	protected boolean isFromTouzhu() {
		return BigLotteryActivity.isFromTozhu;
	}

	@Override
	protected int getOldId() {
		return BigLotteryActivity.mOldId;
	}
}
