package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 我的红包。只显示标题（启动方只传入"CPS_SHOW_KAMI"）。
 */
public class RedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_plain);
		((TextView) findViewById(R.id.account_plain_title)).setText("我的红包");
		findViewById(R.id.account_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
