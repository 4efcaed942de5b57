package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.Collection;
import java.util.Map;

/**
 * Basketball ticket adapter for 胜分差 (position 3): picks without a type are SFC picks.
 */
public class BasketBallSFCTouzhuAdapter extends BasketBallTouzhuAdapter {

	public BasketBallSFCTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mPlay = "SFC";
		mRangqiu = false;
	}
}
