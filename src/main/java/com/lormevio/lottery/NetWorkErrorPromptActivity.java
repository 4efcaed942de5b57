/*
 * Shows a network-failure screen with a support-contact message and, when one is configured, a
 * tappable support phone number. initView formats the message with the app name and fills the
 * phone view from the app config. A click either closes the screen or starts dialing.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.utils.Utility;
import com.lormevio.utils.AppConfig;

/**
 * 网络访问失败
 * 
 */
public class NetWorkErrorPromptActivity extends BaseActivity implements
		View.OnClickListener {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_not_use);
		initView();
	}

	private void initView() {
		findViewById(R.id.label_center).setOnClickListener(this);
		TextView t = (TextView) findViewById(R.id.network_no_internet_contact_team_kefu);
		t.setText(String.format(this.getResources().getString(
				R.string.network_no_internet_contact_team_kefu),
				Utility.getAppName(this)));
		String kefuPhone = AppConfig.getInstance(this).getKefuPhoneRaw();
		TextView tvPhone = (TextView) findViewById(R.id.network_no_phone);
		tvPhone.setText(kefuPhone);
		tvPhone.setOnClickListener(this);
		// The phone row is hidden when the configured number is null or empty, so a blank
		// clickable view is never shown.
		if (TextUtils.isEmpty(kefuPhone)) {
			tvPhone.setVisibility(View.GONE);
		} else {
			tvPhone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:
			finish();
			break;
		case R.id.network_no_phone:
			// The number shown in tvPhone is not passed here; dialing relies only on the activity
			// handed to Utility.
			Utility.dialServicePhone(this);

			break;
		default:
			break;
		}

	}
}
