package com.lormevio.lottery;

import android.os.Bundle;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.utils.WebUrls;

/**
 * 快3 (gids 06, 08, 09, 10). The buy centre, the draw lists and the result screens start it with
 * key_type (the gid), the draw lists also with FOCUS_KAIJIANG. It shows the game's draw history and
 * rules.
 */
public class KuaiThreeActivity extends LotteryPagesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String gid = getIntent().getStringExtra("key_type");
		String rule = WebUrls.ahK3RuleUrl; // 06 皖快3
		if ("08".equals(gid)) {
			rule = WebUrls.nmK3RuleUrl;
		} else if ("09".equals(gid)) {
			rule = WebUrls.jsK3RuleUrl;
		} else if ("10".equals(gid)) {
			rule = WebUrls.xinK3RuleUrl;
		} else {
			gid = "06";
		}
		initPages(gid, ActivityNameMapper.getLotteryName(gid), rule, null);
	}
}
