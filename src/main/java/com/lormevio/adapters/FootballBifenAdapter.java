package com.lormevio.adapters;

/**
 * The 比分 outcomes by group (host wins, draws, host loses), in the order of the cbf odds and of
 * ScoreCodes' win, draw and lose codes.
 */
public class FootballBifenAdapter {

	public static final String[] win_item = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2",
			"5:0", "5:1", "5:2", "胜其他" };

	public static final String[] ping_item = { "0:0", "1:1", "2:2", "3:3", "平其他" };

	public static final String[] lose_item = { "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4",
			"0:5", "1:5", "2:5", "负其他" };
}
