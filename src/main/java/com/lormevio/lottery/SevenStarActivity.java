package com.lormevio.lottery;

import android.os.Bundle;

import com.lormevio.utils.WebUrls;

/**
 * 七星彩 (51). The buy centre starts it with key_type "51", the draw lists with FOCUS_KAIJIANG. It
 * shows the game's draw history and rules.
 */
public class SevenStarActivity extends LotteryPagesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPages("51", "七星彩", WebUrls.qxcRuleUrl, null);
	}
}
