package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.net.GetSmsRunnable;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

/**
 * 注册页：手机号注册（默认）或用户名注册（UserNameRegisterFragment）。
 * 额外参数"TYPE_PHONE_REGISTER"为1时（手机号注册流程中"切换注册方式"过来）直接显示用户名注册。
 * 手机号注册：发送短信验证码后进入RegisterMobileCheckSmsActivity（flag=register、mobile），
 * 验证通过后再设置密码和用户名。启动本页的额外参数（投注信息等）原样传给下一步。
 */
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "NewRegisterActivity";
	public static final String TYPE_PHONE_REGISTER = "TYPE_PHONE_REGISTER";
	private static final int TYPE_PHONE = 0;
	private static final int TYPE_USERNAME = 1;

	private int mType = TYPE_PHONE;
	private TextView mTitle;
	private TextView mSwitch;
	private View mPhoneView;
	private View mFragmentContainer;
	private EditText mMobile;
	private String mMobileNum;
	private GetSmsRunnable mGetSmsRunnable;
	private Bundle mTouzhuBundle;

	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();
			switch (msg.what) {
			case 119:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				Intent intent = new Intent(NewRegisterActivity.this,
						RegisterMobileCheckSmsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (mTouzhuBundle != null) {
					intent.putExtras(mTouzhuBundle);
				}
				intent.putExtra("flag", "register");
				intent.putExtra("mobile", mMobileNum);
				startActivity(intent);
				break;
			case 118: // code|desc
				if (msg.obj != null) {
					String[] values = msg.obj.toString().split("\\|");
					DialogUtils.showDialog(NewRegisterActivity.this, "温馨提示",
							values.length > 1 ? values[1] : values[0], "确定");
				}
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_register);
		mStackManager.addActivity(this);
		mTouzhuBundle = getIntent().getExtras();
		findViewById(R.id.new_register_back).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.new_register_title);
		mSwitch = (TextView) findViewById(R.id.new_register_switch);
		mSwitch.setOnClickListener(this);
		mPhoneView = findViewById(R.id.new_register_phone_view);
		mFragmentContainer = findViewById(R.id.new_register_fragment_container);
		mMobile = (EditText) findViewById(R.id.new_register_mobile);
		findViewById(R.id.new_register_phone_submit).setOnClickListener(this);
		showType(getIntent().getIntExtra(TYPE_PHONE_REGISTER, TYPE_PHONE));
	}

	private void showType(int type) {
		mType = type;
		if (mType == TYPE_USERNAME) {
			mTitle.setText("用户名注册");
			mSwitch.setText("手机号注册");
			mPhoneView.setVisibility(View.GONE);
			mFragmentContainer.setVisibility(View.VISIBLE);
			if (getSupportFragmentManager().findFragmentById(R.id.new_register_fragment_container) == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.new_register_fragment_container, new UserNameRegisterFragment())
						.commit();
			}
		} else {
			mTitle.setText("手机号注册");
			mSwitch.setText("用户名注册");
			mPhoneView.setVisibility(View.VISIBLE);
			mFragmentContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_register_back:
			onBackPressed();
			break;
		case R.id.new_register_switch:
			showType(mType == TYPE_USERNAME ? TYPE_PHONE : TYPE_USERNAME);
			break;
		case R.id.new_register_phone_submit:
			mMobileNum = mMobile.getText().toString().replaceAll(" ", "");
			if (mMobileNum.length() != 11) {
				showToast(R.string.user_mobile_illegal);
				return;
			}
			getSmsCode(mMobileNum);
			break;
		default:
			break;
		}
	}

	private void getSmsCode(String mobile) {
		if (!Utility.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		if (mGetSmsRunnable != null && mGetSmsRunnable.isRunning()) {
			return;
		}
		Utility.hideSoftInput(this, mMobile);
		showLoadingProgress();
		String url = AppConfig.getInstance(this).getSendSmsUrl();
		mGetSmsRunnable = new GetSmsRunnable(this, mHandler, url, mobile, "", "0", null);
		mGetSmsRunnable.startRequest();
	}

	@Override
	public void onBackPressed() {
		mStackManager.finishActivity(this);
	}
}
