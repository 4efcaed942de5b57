package com.lormevio.lottery;

import android.os.Bundle;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.utils.WebUrls;

/**
 * 福彩3D (03) and 排列三 (53). The buy centre, the draw lists and the result screens start it with
 * key_type (the gid) and key_play_type (a {@link TDPlayType} name), the draw lists also with
 * FOCUS_KAIJIANG. It shows the game's draw history and rules.
 */
public class ThreeDActivity extends LotteryPagesActivity {

	/** The plays of 3D; the trend screens pick the trend data by them. */
	public enum TDPlayType {
		zhixuan, zu3danshi, zu3fushi, zu6, zu6fushi, zhixuanhezhi
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gid = "53".equals(getIntent().getStringExtra("key_type")) ? "53" : "03";
		initPages(gid, ActivityNameMapper.getLotteryName(gid),
				gid.equals("53") ? WebUrls.p3RuleUrl : WebUrls.fucai3dRuleUrl, null);
	}
}
