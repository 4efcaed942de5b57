package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.Collection;
import java.util.Map;

/**
 * Basketball ticket adapter for 大小分 (position 2): picks without a type are DXF picks.
 */
public class BasketBallDXFTouzhuAdapter extends BasketBallTouzhuAdapter {

	public BasketBallDXFTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mPlay = "DXF";
		mRangqiu = false;
	}
}
