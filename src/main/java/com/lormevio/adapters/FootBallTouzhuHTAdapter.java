package com.lormevio.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Ticket adapter for 混投 (position 5). Picks hold one section a play, "SPF|RQSPF;CBF;JQS;BQC",
 * e.g. "3|1;0,2;;4"; an empty section has no picks.
 */
public class FootBallTouzhuHTAdapter extends FootBallTouzhuAdapter {

	public FootBallTouzhuHTAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mRangqiu = true;
	}

	@Override
	protected ArrayList<TouzhuOption> readOptions(LotteryFootBall match, String value) {
		ArrayList<TouzhuOption> options = new ArrayList<TouzhuOption>();
		String[] sections = value.split(";");
		if (sections.length > 0 && !TextUtils.isEmpty(sections[0])) {
			String[] spfs = sections[0].split("\\|");
			if (!TextUtils.isEmpty(spfs[0])) addSpf(options, spfs[0], match.getSpf(), "");
			if (spfs.length > 1 && !TextUtils.isEmpty(spfs[1])) addSpf(options, spfs[1], match.getRqspf(), "让");
		}
		if (sections.length > 1 && !TextUtils.isEmpty(sections[1])) addCbf(options, sections[1], match.getCbf());
		if (sections.length > 2 && !TextUtils.isEmpty(sections[2])) addJqs(options, sections[2], match.getJqs());
		if (sections.length > 3 && !TextUtils.isEmpty(sections[3])) addBqc(options, sections[3], match.getBqc());
		return options;
	}
}
