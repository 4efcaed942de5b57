package com.lormevio.lottery;

import android.os.Bundle;

import com.lormevio.utils.WebUrls;

/**
 * 足彩: 胜负彩 (80) and 任选九 (81) share this screen; its starters set {@link #pot} before the
 * start (0 for 80, 1 for 81); a deep link hands the gid as key_type instead. It shows the game's
 * draw history and rules.
 */
public class LotteryZCActivity extends LotteryPagesActivity {

	/** 0 = 胜负彩 (80), 1 = 任选九 (81). */
	public static int pot = 0;

	/** The periods on sale: "当前期…" first, then "预售期…"; written by ZuCaiMatchThread. */
	public static String[] qici;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A deep link sets no pot but hands the gid as key_type.
		String gid = getIntent().getStringExtra("key_type");
		if ("80".equals(gid) || "81".equals(gid)) {
			pot = "80".equals(gid) ? 0 : 1;
		}
		if (pot == 0) {
			initPages("80", "胜负彩", WebUrls.sfcRuleUrl, null);
		} else {
			initPages("81", "任选九", WebUrls.r9RuleUrl, null);
		}
	}
}
