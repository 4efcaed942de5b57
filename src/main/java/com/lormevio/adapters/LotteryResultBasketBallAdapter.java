package com.lormevio.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.lormevio.data.LotteryResultItem2;

import java.util.List;

/**
 * Results of 竞彩篮球 matches, guest first, with the outcome of the play chosen with setSortWay:
 * 胜负, 让分胜负 (lose is the host's handicap), 大小分 (zclose is the total line) and 胜分差 (the
 * winner and the margin band).
 */
public class LotteryResultBasketBallAdapter extends LotteryResultBallAdapter {

	public enum SORT_WAY {
		shengfu, rangfenshengfu, daxiaofen, shengfencha
	}

	private SORT_WAY mSortWayBB = SORT_WAY.shengfu;

	public LotteryResultBasketBallAdapter(LayoutInflater inflater, List<LotteryResultItem2> datas) {
		super(inflater, datas);
	}

	public void setSortWay(SORT_WAY way) {
		mSortWayBB = way;
		notifyDataSetChanged();
	}

	@Override
	protected String getTeams(LotteryResultItem2 item) {
		String score = hasScore(item.getMs(), item.getSs()) ? item.getSs() + ":" + item.getMs() : "VS";
		return item.getSn() + "  " + score + "  " + item.getMn();
	}

	@Override
	protected String getResultText(LotteryResultItem2 item) {
		if (!hasScore(item.getMs(), item.getSs())) {
			return "--";
		}
		int host = Integer.parseInt(item.getMs().trim());
		int guest = Integer.parseInt(item.getSs().trim());
		switch (mSortWayBB) {
		case rangfenshengfu:
			return host + handicap(item.getLose()) > guest ? "让分主胜" : "让分主负";
		case daxiaofen:
			if (TextUtils.isEmpty(item.getZclose())) {
				return "--";
			}
			return host + guest > Float.parseFloat(item.getZclose().trim()) ? "大分" : "小分";
		case shengfencha:
			int margin = Math.abs(host - guest);
			// Bands of five points: 1-5, 6-10 … 21-25, then 26+.
			String band = margin > 25 ? "26+" : ((margin - 1) / 5 * 5 + 1) + "-" + ((margin - 1) / 5 * 5 + 5);
			return (host > guest ? "主胜" : "客胜") + band;
		default:
			return host > guest ? "主胜" : "主负";
		}
	}
}
