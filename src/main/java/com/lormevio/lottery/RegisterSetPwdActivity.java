/*
 * Second registration step: it takes a password, checks it, and passes it on to
 * QuickLoginSetNameActivity with the mobile number and all incoming extras. Confirm is enabled
 * once 6 characters are typed, and the full rules are checked on click. An eye icon switches
 * between masked and plain text. A link opens NewRegisterActivity and finishes this screen.
 */
package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

public class RegisterSetPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RegisterSetPwdActivity";
	private EditText mEtPwd;
	private ImageView mUsrPwdClear;
	private ImageView mBackView;// 左上角的返回stackManager里面的
	private Button mSubmit;
	private TextView mRegister;

	private String mMobileNum;
	/**
	 * True means the password is masked; it chooses both the transformation method and the eye
	 * icon.
	 */
	private boolean mPwdFlag = true;
	
	private Bundle mTouzhuBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_set_pwd);
		mStackManager.addActivity(this);
		initView();
		dealIntent(getIntent());
		MobclickAgent.onEvent(this, "register_setpwd_fangwen");
	}

	private void dealIntent(Intent intent) {
		mMobileNum = intent.getStringExtra("mobile");
		
		// All incoming extras are kept so they can be forwarded to the next screen.
		mTouzhuBundle = intent.getExtras();
	}

	private void initView() {
		mUsrPwdClear = (ImageView) findViewById(R.id.usercenter_pwd_clear);
		mEtPwd = (EditText) findViewById(R.id.et_mima);
		mUsrPwdClear.setOnClickListener(this);
		mSubmit = (Button) findViewById(R.id.confirm);
		mSubmit.setOnClickListener(this);
		mBackView = (ImageView) findViewById(R.id.label_center);
		mBackView.setOnClickListener(this);
		mRegister = (TextView) findViewById(R.id.switchregister);
		mRegister.setOnClickListener(this);

		mEtPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int count = s.length();

				// This only gates the button by length; the full rules run in onClick.
				if (count >= 6) {
					mSubmit.setEnabled(true);
				} else {
					mSubmit.setEnabled(false);
				}
			}
		});

		if (mPwdFlag) {
			mUsrPwdClear.setImageResource(R.drawable.yan);
		} else {
			mUsrPwdClear.setImageResource(R.drawable.kaiyan);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.label_center:
			MobclickAgent.onEvent(this, "register_setpwd_tuichu");
			onBackClick();
			break;
		case R.id.confirm:
			// Trimming drops outer spaces, so only inner spaces fail the contains(" ") test. A
			// password passes with 6 to 20 characters, no spaces, and both Utility checks
			// satisfied.
			String pwd = mEtPwd.getText().toString().trim();
			if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6
					&& pwd.length() <= 20 && !pwd.contains(" ")
					&& !Utility.containsPatternOne(pwd)
					&& Utility.isValidPassword(pwd)) {
				intent = new Intent(this, QuickLoginSetNameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("source", QuickLoginSetNameActivity.REGISTER_LOGIN);
				intent.putExtra("mobile", mMobileNum);
				intent.putExtra("pwd", pwd);
				// Forwarded only when present, because getExtras can return null.
				if(mTouzhuBundle != null){
					intent.putExtras(mTouzhuBundle);
				}
				startActivity(intent);

			} else {
				// On failure the field gets focus, the cursor moves to its end, and the keyboard
				// opens so the user can correct it.
				showToast("为保证账户安全，密码需为6-20位数字和字母的组合");
				mEtPwd.requestFocus();
				mEtPwd.setSelection(mEtPwd.length());
				Utility.showSoftInput(this, mEtPwd);
			}
			break;

		case R.id.usercenter_pwd_clear:
			if (mPwdFlag) {
				mPwdFlag = false;
				// Swapping the transformation method switches between plain and masked text, and
				// the cursor is then put back at the end.
				mEtPwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				mEtPwd.setSelection(mEtPwd.getText().toString().length());
			} else {
				mPwdFlag = true;
				mEtPwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				mEtPwd.setSelection(mEtPwd.getText().toString().length());
			}
			if (mPwdFlag) {
				mUsrPwdClear.setImageResource(R.drawable.yan);
			} else {
				mUsrPwdClear.setImageResource(R.drawable.kaiyan);
			}
			mEtPwd.setSelection(mEtPwd.getText().toString().length());
			break;
		case R.id.switchregister:
			intent = new Intent(this, NewRegisterActivity.class);
			intent.putExtra("TYPE_PHONE_REGISTER", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// The current screen is finished right after NewRegisterActivity starts, so it is not
			// left on the stack.
			onBackClick();
			break;
		default:
			break;
		}

	}

	private void onBackClick() {
		mStackManager.finishActivity(this);
	}
}
