package com.lormevio.lottery;

/**
 * 过关统计 of the sports games. The game screens (LotteryFootballActivity, BasketBallActivity,
 * LotteryBeiDanActivity) preselect their 过关统计 menu with {@link #sMenuPos}.
 */
public class JingcaiChartFragment extends BaseFragment {

	/** The play chosen in the 过关统计 menu; 0 is "全部". */
	public static int sMenuPos = 0;
}
