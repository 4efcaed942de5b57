package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Ticket adapter for 总进球 (position 3). Picks are goal counts, e.g. "0,2,7", each the index of
 * its odds.
 */
public class FBTotalGoalTouzhuAdapter extends FootBallTouzhuAdapter {

	public FBTotalGoalTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mRangqiu = false;
	}

	@Override
	protected ArrayList<TouzhuOption> readOptions(LotteryFootBall match, String value) {
		ArrayList<TouzhuOption> options = new ArrayList<TouzhuOption>();
		addJqs(options, value, match.getJqs());
		return options;
	}
}
