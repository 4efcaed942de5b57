package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Ticket adapter for 比分 (position 2). Picks are "win|draw|lose" groups of score positions, e.g.
 * "0,2||1", reading the 31 score odds of the match.
 */
public class FootballBifenTouzhuAdapter extends FootBallTouzhuAdapter {

	public FootballBifenTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mRangqiu = false;
	}

	@Override
	protected ArrayList<TouzhuOption> readOptions(LotteryFootBall match, String value) {
		ArrayList<TouzhuOption> options = new ArrayList<TouzhuOption>();
		addCbf(options, value, match.getCbf());
		return options;
	}
}
