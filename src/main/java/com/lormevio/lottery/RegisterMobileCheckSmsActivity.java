package com.lormevio.lottery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.data.UserNameRecord;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.lottery.user.request.ResultCodeRequest;
import com.lormevio.net.GetSmsRunnable;
import com.lormevio.net.LoginRequest;
import com.lormevio.net.MobileBindRequest;
import com.lormevio.net.MobileVerifyRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

import java.util.HashMap;

/**
 * 短信验证码校验页。额外参数"flag"：
 * register —— 注册：mobile，用户名注册时还有nickname、pwd。验证码通过后，有用户名的直接注册
 * （手机注册接口，uid=nickname），没有用户名的（手机号注册）进入RegisterSetPwdActivity设置密码；
 * forget —— 忘记密码：mobile、nickname。输入验证码和新密码后设置新密码，再回到登录。
 */
public class RegisterMobileCheckSmsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "RegisterMobileCheckSmsActivity";
	private static final String FLAG_FORGET = "forget";

	private String mFlag;
	private String mMobile;
	private String mNickName;
	private String mPwd;
	private Bundle mTouzhuBundle;
	private EditText mCode;
	private EditText mNewPwd;
	private Button mSubmit;

	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();
			switch (msg.what) {
			case 40: // 验证码正确
				if (TextUtils.isEmpty(mNickName)) {
					Intent intent = new Intent(RegisterMobileCheckSmsActivity.this,
							RegisterSetPwdActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (mTouzhuBundle != null) {
						intent.putExtras(mTouzhuBundle);
					}
					intent.putExtra("mobile", mMobile);
					startActivity(intent);
				} else {
					register();
				}
				break;
			case 41:
			case 1:
			case 101:
			case 109:
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			case 119: // 重新发送成功
				showToast(msg.obj != null ? msg.obj.toString() : "验证码已发送");
				break;
			case 108:
				showToast("验证码已发送");
				break;
			case 118: // code|desc
				if (msg.obj != null) {
					String[] values = msg.obj.toString().split("\\|");
					DialogUtils.showDialog(RegisterMobileCheckSmsActivity.this, "温馨提示",
							values.length > 1 ? values[1] : values[0], "确定");
				}
				break;
			case 176: // 注册成功
				onRegisterSuccess();
				break;
			case 100: // 新密码设置成功
				AppConfig.getInstance(RegisterMobileCheckSmsActivity.this).clearUserPwd();
				DialogUtils.showTipDialog(RegisterMobileCheckSmsActivity.this, "密码设置成功，请使用新密码登录",
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mStackManager.popAllActivities();
								finish();
							}
						});
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_check_sms);
		mStackManager.addActivity(this);
		Intent intent = getIntent();
		mTouzhuBundle = intent.getExtras();
		mFlag = intent.getStringExtra("flag");
		mMobile = intent.getStringExtra("mobile");
		mNickName = intent.getStringExtra("nickname");
		mPwd = intent.getStringExtra("pwd");

		findViewById(R.id.check_sms_back).setOnClickListener(this);
		findViewById(R.id.check_sms_resend).setOnClickListener(this);
		mCode = (EditText) findViewById(R.id.check_sms_code);
		mNewPwd = (EditText) findViewById(R.id.check_sms_pwd);
		mSubmit = (Button) findViewById(R.id.check_sms_submit);
		mSubmit.setOnClickListener(this);
		((TextView) findViewById(R.id.check_sms_hint)).setText("验证码已发送至手机" + mMobile);
		if (FLAG_FORGET.equals(mFlag)) {
			((TextView) findViewById(R.id.check_sms_title)).setText("找回密码");
			mNewPwd.setVisibility(View.VISIBLE);
			mSubmit.setText(R.string.confirm);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_sms_back:
			onBackPressed();
			break;
		case R.id.check_sms_resend:
			resend();
			break;
		case R.id.check_sms_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if (!Utility.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		String code = mCode.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToast("请输入短信验证码");
			return;
		}
		Utility.hideSoftInput(this, mCode);
		if (FLAG_FORGET.equals(mFlag)) {
			String pwd = mNewPwd.getText().toString().trim();
			// Same rule as the registration password.
			if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20
					|| pwd.contains(" ") || Utility.containsPatternOne(pwd)
					|| !Utility.isValidPassword(pwd)) {
				showToast(getString(R.string.user_pwd_illegal));
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", mNickName);
			params.put("mobileNo", mMobile);
			params.put("yzm", code);
			params.put("newValue", pwd);
			showLoadingProgress();
			new ResultCodeRequest(this, mHandler, AppConfig.getInstance(this).getSetNewPwdAltUrl(),
					params).start();
		} else {
			showLoadingProgress();
			new MobileVerifyRequest(this, mHandler, AppConfig.getInstance(this).getVerifySmsUrl(),
					mMobile, code, null).start();
		}
	}

	private void resend() {
		if (!Utility.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		showLoadingProgress();
		AppConfig config = AppConfig.getInstance(this);
		if (FLAG_FORGET.equals(mFlag)) {
			new MobileBindRequest(this, mHandler, config.getForgetPwdNewUrl(), mNickName, mMobile)
					.start();
		} else {
			new GetSmsRunnable(this, mHandler, config.getSendSmsUrl(), mMobile, "", "0", null)
					.start();
		}
	}

	/**
	 * 用户名注册：验证码通过后提交用户名、密码和手机号，登录凭证由请求保存
	 */
	private void register() {
		showLoadingProgress();
		new LoginRequest(this, mHandler, AppConfig.getInstance(this).getMobRegisterUrl(), mNickName,
				mPwd, mMobile).start();
	}

	private void onRegisterSuccess() {
		AppConfig config = AppConfig.getInstance(this);
		config.setUserName(mNickName);
		sendBroadcast(new Intent("com.lormevio.webactivity.REFRESHACTION"));
		UserCenterFragment.needRefresh = true;
		Utility.setZfbLogin(this, false);
		Utility.setWeixinLogin(this, false);
		if (config.isAwardAutoPush()) {
			Utility.updatePushTags(mNickName, this);
		}
		UserNameRecord record = new UserNameRecord();
		record.setUserName(mNickName);
		record.setType(0);
		record.setTypeName("");
		record.setLoginTime(System.currentTimeMillis());
		UserNameRecordControl.getInstance(this).saveRecord(record);

		DialogUtils.showTipDialog(this, getString(R.string.register_success),
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// From a bet page the order screen opens with the bet extras; otherwise
						// the login screen closes on the login-success broadcast.
						if (mTouzhuBundle != null && mTouzhuBundle.getBoolean("isfromtouzhu", false)) {
							Intent intent = new Intent(RegisterMobileCheckSmsActivity.this,
									DingDanActivity.class);
							intent.putExtras(mTouzhuBundle);
							startActivity(intent);
							sendBroadcast(new Intent("com.lormevio.lottery.closeactivity"));
						} else {
							sendBroadcast(new Intent("com.lormevio.lottery.loginsuccess"));
						}
						mStackManager.popAllActivities();
						finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		mStackManager.finishActivity(this);
	}
}
