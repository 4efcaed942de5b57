package com.lormevio.lottery;

import android.os.Bundle;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.utils.WebUrls;

/**
 * 11选5 (gids 54-57, 59). The buy centre, the draw lists and the result screens start it with
 * key_type (the gid) and key_play_type (a {@link PlayType} name), the draw lists also with
 * FOCUS_KAIJIANG. It shows the game's draw history and rules.
 */
public class ElevenFiveActivity extends LotteryPagesActivity {

	/**
	 * The plays of 11选5. getPos is the play's place in the play list; the trend data of a play comes
	 * back with it as arg1.
	 */
	public enum PlayType {
		renxuan2, renxuan3, renxuan4, renxuan5, renxuan6, renxuan7, renxuan8,
		qian1, qian2, qian3, qian2zuxuan, qian3zuxuan;

		public int getPos() {
			return ordinal();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gid = getIntent().getStringExtra("key_type");
		String rule = WebUrls.elevenFiveRuleUrl; // 54 赣11选5
		if ("55".equals(gid)) {
			rule = WebUrls.gdElevenFiveRuleUrl;
		} else if ("56".equals(gid)) {
			rule = WebUrls.elevenYdjRuleUrl;
		} else if ("57".equals(gid)) {
			rule = WebUrls.shElevenFiveRuleUrl;
		} else if ("59".equals(gid)) {
			rule = WebUrls.hbElevenFiveRuleUrl;
		} else {
			gid = "54";
		}
		initPages(gid, ActivityNameMapper.getLotteryName(gid), rule, null);
	}
}
