package com.lormevio.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.lottery.BBFragment;
import com.lormevio.ui.SfcView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Ticket adapter of the 竞彩 basketball confirm screen for 胜负 and 让分胜负 (positions 0 and 1).
 * Picks are "TYPE=code/code", several plays joined by "+" (e.g. "SF=3+DXF=0/3"); picks without a
 * type belong to the adapter's play. SF and RFSF: 3 host wins, 0 host loses; DXF: 3 over, 0
 * under; SFC: 11-16 and 01-06, the margin bands of SfcView.TITLES.
 */
public class BasketBallTouzhuAdapter extends FootBallTouzhuAdapter {

	/**
	 * The play of picks that carry no type.
	 */
	protected String mPlay;

	public BasketBallTouzhuAdapter(LayoutInflater inflater, Collection<LotteryFootBall> matches,
			Map<String, String> selectedIds, TouzhuBallCallBack callBack) {
		super(inflater, matches, selectedIds, callBack);
		mPlay = BBFragment.POS == 1 ? "RFSF" : "SF";
		mRangqiu = BBFragment.POS == 1;
	}

	/**
	 * Basketball lists the guest first.
	 */
	@Override
	protected String getMatchTitle(LotteryFootBall match) {
		StringBuilder title = new StringBuilder();
		if (!TextUtils.isEmpty(match.getName())) {
			title.append(match.getName()).append("  ");
		}
		title.append(match.getGn()).append(" VS ").append(match.getHn());
		if (mRangqiu && !TextUtils.isEmpty(match.getClose())) {
			title.append("(").append(match.getClose()).append(")");
		}
		return title.toString();
	}

	@Override
	protected ArrayList<TouzhuOption> readOptions(LotteryFootBall match, String value) {
		ArrayList<TouzhuOption> options = new ArrayList<TouzhuOption>();
		for (String part : value.split("\\+")) {
			String play = mPlay;
			String codes = part;
			int eq = part.indexOf('=');
			if (eq >= 0) {
				play = part.substring(0, eq);
				codes = part.substring(eq + 1);
			}
			for (String code : splitCodes(play, codes)) {
				addBasket(options, match, play, code);
			}
		}
		return options;
	}

	private static ArrayList<String> splitCodes(String play, String codes) {
		ArrayList<String> list = new ArrayList<String>();
		if (codes.contains("/") || codes.contains(",")) {
			for (String code : codes.split("[/,]")) {
				if (!TextUtils.isEmpty(code)) list.add(code.trim());
			}
		} else {
			// Codes written together: one character each, two for SFC.
			int step = "SFC".equals(play) ? 2 : 1;
			for (int i = 0; i + step <= codes.length(); i += step) {
				list.add(codes.substring(i, i + step));
			}
		}
		return list;
	}

	private static void addBasket(ArrayList<TouzhuOption> options, LotteryFootBall match, String play, String code) {
		if ("SF".equals(play) || "RFSF".equals(play)) {
			String[] sps = ("SF".equals(play) ? match.getSpf() : match.getRqspf()).split(",");
			String prefix = "SF".equals(play) ? "" : "让分";
			if ("3".equals(code)) {
				options.add(new TouzhuOption(prefix + "主胜", Float.parseFloat(sps[1])));
			} else if ("0".equals(code)) {
				options.add(new TouzhuOption(prefix + "主负", Float.parseFloat(sps[0])));
			}
		} else if ("DXF".equals(play)) {
			String[] sps = match.getHtn().split(",");
			if ("3".equals(code)) {
				options.add(new TouzhuOption("大分", Float.parseFloat(sps[0])));
			} else if ("0".equals(code)) {
				options.add(new TouzhuOption("小分", Float.parseFloat(sps[1])));
			}
		} else if ("SFC".equals(play)) {
			String[] sps = match.getGm().split(",");
			int band = Integer.parseInt(code);
			int half = SfcView.TITLES.length;
			if (band > 10) {
				options.add(new TouzhuOption("主负" + SfcView.TITLES[band - 11], Float.parseFloat(sps[band - 11])));
			} else {
				options.add(new TouzhuOption("主胜" + SfcView.TITLES[band - 1], Float.parseFloat(sps[half + band - 1])));
			}
		}
	}
}
