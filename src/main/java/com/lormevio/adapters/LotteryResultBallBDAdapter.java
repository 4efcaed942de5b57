package com.lormevio.adapters;

import android.view.LayoutInflater;

import com.lormevio.data.LotteryResultItem2;

import java.util.List;

/**
 * Results of 北京单场 (85) and 胜负过关 (84) matches, with the outcome of the play chosen with
 * setSortWay. 北单胜平负 and 胜负过关 count the handicap; 上下单双 is 上 for three goals or more,
 * then 单 or 双 for an odd or even total.
 */
public class LotteryResultBallBDAdapter extends LotteryResultBallAdapter {

	public enum SORT_WAY_BD {
		shengpingfu, bifen, zongjinqiu, banquanchang, shangxiadanshuang, shengfuguoguan
	}

	private SORT_WAY_BD mSortWayBD = SORT_WAY_BD.shengpingfu;

	public LotteryResultBallBDAdapter(LayoutInflater inflater, List<LotteryResultItem2> datas) {
		super(inflater, datas);
	}

	public void setSortWay(SORT_WAY_BD way) {
		mSortWayBD = way;
		notifyDataSetChanged();
	}

	@Override
	protected String getResultText(LotteryResultItem2 item) {
		if (!hasScore(item.getMs(), item.getSs())) {
			return "--";
		}
		int host = Integer.parseInt(item.getMs().trim());
		int guest = Integer.parseInt(item.getSs().trim());
		int total = host + guest;
		switch (mSortWayBD) {
		case bifen:
			return host + ":" + guest;
		case zongjinqiu:
			return total + "球";
		case banquanchang:
			if (!hasScore(item.getHms(), item.getHss())) {
				return "--";
			}
			return spf(Integer.parseInt(item.getHms().trim()), Integer.parseInt(item.getHss().trim()), 0)
					+ spf(host, guest, 0);
		case shangxiadanshuang:
			return (total >= 3 ? "上" : "下") + (total % 2 == 1 ? "单" : "双");
		case shengfuguoguan:
			return host + handicap(item.getLose()) - guest > 0 ? "胜" : "负";
		default:
			return spf(host, guest, handicap(item.getLose()));
		}
	}
}
