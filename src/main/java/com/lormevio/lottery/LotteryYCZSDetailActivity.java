package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配对详情 of an 一场致胜 (2串1) plan. The order screens hand it YCZS_PEIDUI_ALL_MSG, the list that
 * MatchDetailRequest sends as message 106: first the two paired matches ("_type" = "row": name,
 * hn, gn, ccodes), then one entry per bet breakdown (desc, bs, jj).
 */
public class LotteryYCZSDetailActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		((TextView) findViewById(R.id.games_plain_title)).setText("配对详情");
		ArrayList<HashMap<String, String>> pairs = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("YCZS_PEIDUI_ALL_MSG");
		StringBuilder text = new StringBuilder();
		if (pairs != null) {
			for (HashMap<String, String> item : pairs) {
				if (text.length() > 0) {
					text.append('\n');
				}
				if ("row".equals(item.get("_type"))) {
					text.append(item.get("name")).append("  ").append(item.get("hn")).append(" VS ")
							.append(item.get("gn")).append("  投注：").append(item.get("ccodes"));
				} else {
					text.append(item.get("desc")).append("  ").append(item.get("bs")).append("倍  理论奖金：")
							.append(item.get("jj"));
				}
			}
		}
		((TextView) findViewById(R.id.games_plain_content)).setText(text);
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
