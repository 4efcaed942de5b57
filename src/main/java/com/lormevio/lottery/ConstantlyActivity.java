package com.lormevio.lottery;

import android.os.Bundle;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.utils.WebUrls;

/**
 * 时时彩 (04) and 新时时彩 (20). The buy centre and the draw lists start it with key_type (the gid)
 * and key_play_type (a {@link CSPlayType} name), the draw lists also with FOCUS_KAIJIANG. It shows
 * the game's draw history and rules.
 */
public class ConstantlyActivity extends LotteryPagesActivity {

	/** The plays of 时时彩 that its starters name. */
	public enum CSPlayType {
		star1zhixuan
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gid = "20".equals(getIntent().getStringExtra("key_type")) ? "20" : "04";
		initPages(gid, ActivityNameMapper.getLotteryName(gid),
				gid.equals("20") ? WebUrls.jxsscRuleUrl : WebUrls.sscRuleUrl, null);
	}
}
