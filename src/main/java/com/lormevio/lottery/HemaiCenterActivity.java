package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 合买大厅. A deep link (Common, page 53) starts it with no extras; it shows its title.
 */
public class HemaiCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games_plain);
		((TextView) findViewById(R.id.games_plain_title)).setText("合买大厅");
		findViewById(R.id.games_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
