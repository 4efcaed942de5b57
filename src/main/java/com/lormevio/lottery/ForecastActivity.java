package com.lormevio.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 预测: the host of {@link FragmentForecast}, reached by the page jump Common/51. The jump names no
 * lottery, so the list asks for every lottery's forecasts (an empty gid is left out of the request).
 */
public class ForecastActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_frame);
		((TextView) findViewById(R.id.orders_title)).setText("预测");
		findViewById(R.id.orders_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A restored fragment keeps its own gid (FragmentForecast saves it).
		if (savedInstanceState == null) {
			FragmentForecast fragment = new FragmentForecast();
			fragment.setGid("");
			getSupportFragmentManager().beginTransaction().add(R.id.orders_frame, fragment)
					.commit();
		}
	}
}
