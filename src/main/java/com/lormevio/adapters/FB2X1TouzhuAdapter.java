package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.Collection;
import java.util.Map;

/**
 * Ticket adapter for 2选1 (position 6). Its picks are 胜平负 and 让球胜平负 outcomes in the mixed
 * form "SPF|RQSPF", which the confirm screen prices as mixed legs.
 */
public class FB2X1TouzhuAdapter extends FootBallTouzhuHTAdapter {

	public FB2X1TouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
	}
}
