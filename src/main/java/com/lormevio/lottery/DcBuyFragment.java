package com.lormevio.lottery;

import android.view.View;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.LotteryRecord;
import com.lormevio.utils.BetCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * 双色球（01）选号：普通为红球33选6、蓝球16选1；胆拖为红球胆码1~5个、胆码加拖码至少7个、蓝球至少1个。
 */
public class DcBuyFragment extends NumberBuyFragment {

	public static enum DCPLAYTYPE {
		common, dantuo, spinmatrix
	}

	private DCPLAYTYPE mPlayType = DCPLAYTYPE.common;
	private BallArea mRed;
	private BallArea mRedDan;
	private BallArea mRedTuo;
	private BallArea mBlue;

	@Override
	protected String getGid() {
		return "01";
	}

	@Override
	protected void initAreas() {
		handleIntent(null);
	}

	/**
	 * 按页面的玩法（DoubleChromosphereActivity.mPlay）建立号码区；从投注列表进入时填入带来的号码。
	 */
	public void handleIntent(View v) {
		mPlayType = "dantuo".equals(DoubleChromosphereActivity.mPlay) ? DCPLAYTYPE.dantuo : DCPLAYTYPE.common;
		List<BallArea> areas = createAreas();
		if (DoubleChromosphereActivity.isFromTozhu) {
			if (mPlayType == DCPLAYTYPE.dantuo) {
				mRedDan.setCodes(DoubleChromosphereActivity.mRed);
				mRedTuo.setCodes(DoubleChromosphereActivity.mRed2);
			} else {
				mRed.setCodes(DoubleChromosphereActivity.mRed);
			}
			mBlue.setCodes(DoubleChromosphereActivity.mBlue);
		}
		setAreas(areas);
	}

	public void setPlayType(DCPLAYTYPE type) {
		if (type == DCPLAYTYPE.spinmatrix) {
			type = DCPLAYTYPE.common;
		}
		if (type != mPlayType || mAreas == null) {
			mPlayType = type;
			setAreas(createAreas());
		}
	}

	public void netChangedCallBack(String netType) {
		onNetChanged(netType != null);
	}

	@Override
	protected void onPoolLoaded(String pool) {
		DoubleChromosphereActivity.mCurrentPool = pool;
	}

	private List<BallArea> createAreas() {
		List<BallArea> areas = new ArrayList<BallArea>();
		mBlue = new BallArea("蓝球 至少选择1个", 1, 16, true, true, 0);
		if (mPlayType == DCPLAYTYPE.dantuo) {
			mRedDan = new BallArea("红球胆码 选择1~5个", 1, 33, true, false, 5);
			mRedTuo = new BallArea("红球拖码 胆码+拖码至少7个", 1, 33, true, false, 0);
			mRedDan.exclusive = mRedTuo;
			mRedTuo.exclusive = mRedDan;
			areas.add(mRedDan);
			areas.add(mRedTuo);
		} else {
			mRed = new BallArea("红球 至少选择6个", 1, 33, true, false, 0);
			areas.add(mRed);
		}
		areas.add(mBlue);
		return areas;
	}

	@Override
	protected int countBets() {
		if (mAreas == null) {
			return 0;
		}
		if (mPlayType == DCPLAYTYPE.dantuo) {
			if (mRedDan.size() == 0) {
				return 0;
			}
			return BetCounter.countDantuoBets(mRedDan.size(), mRedTuo.size(), mBlue.size());
		}
		return BetCounter.countRedBlueBets(mRed.size(), mBlue.size());
	}

	@Override
	protected String checkPick() {
		if (mPlayType == DCPLAYTYPE.dantuo) {
			if (mRedDan.size() < 1) {
				return "请至少选择1个红球胆码";
			}
			if (mRedDan.size() + mRedTuo.size() < 7) {
				return "红球胆码和拖码至少选择7个";
			}
		} else if (mRed.size() < 6) {
			return "请至少选择6个红球";
		}
		if (mBlue.size() < 1) {
			return "请至少选择1个蓝球";
		}
		return null;
	}

	@Override
	protected LotteryRecord buildRecord() {
		LotteryRecord record = new LotteryRecord();
		// 玩法记为玩法码的名字，OrderRequestBuilder 由它取得投注码末尾的玩法码
		String play;
		if (mPlayType == DCPLAYTYPE.dantuo) {
			play = "dcdantuo";
			record.setFirstCodes(mRedDan.codes(" "));
			record.setSecondCodes(mRedTuo.codes(" "));
		} else {
			play = countBets() == 1 ? "dcputong" : "dcfushi";
			record.setFirstCodes(mRed.codes(" "));
		}
		record.setThirdCodes(mBlue.codes(" "));
		record.setPlayName(ActivityNameMapper.getPlayName(getGid() + ActivityNameMapper.getPlayCode(play)));
		record.setPlayType(play);
		return record;
	}

	@Override
	protected boolean isFromTouzhu() {
		return DoubleChromosphereActivity.isFromTozhu;
	}

	@Override
	protected int getOldId() {
		return DoubleChromosphereActivity.mOldId;
	}
}
