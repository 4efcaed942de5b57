package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Ticket adapter for 半全场 (position 4). Picks are positions in FBBqcAdapter.TOUZHU_ITEMS, e.g.
 * "0,4", each also the index of its odds.
 */
public class FBBqcTouzhuAdapter extends FootBallTouzhuAdapter {

	public FBBqcTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mRangqiu = false;
	}

	@Override
	protected ArrayList<TouzhuOption> readOptions(LotteryFootBall match, String value) {
		ArrayList<TouzhuOption> options = new ArrayList<TouzhuOption>();
		addBqc(options, value, match.getBqc());
		return options;
	}
}
