package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.Collection;
import java.util.Map;

/**
 * Basketball ticket adapter for 混投 (position 4) and 单关-混投 (position 5): every pick carries its
 * play, "SF=3+RFSF=0+DXF=3/0+SFC=11". In 单关 mode no 胆 can be set.
 */
public class BasketBallHtTouzhuAdapter extends BasketBallTouzhuAdapter {

	private boolean mIsDanguan;

	public BasketBallHtTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack, boolean isDanguan) {
		super(inflater, matches, selectedIds, callBack);
		mIsDanguan = isDanguan;
		mRangqiu = true;
	}

	@Override
	public void setDanSize(String danStr) {
		super.setDanSize(mIsDanguan ? "单关" : danStr);
	}
}
