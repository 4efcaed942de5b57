package com.lormevio.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormevio.data.LormevioAccountData;
import com.lormevio.data.WXLoginData;
import com.lormevio.data.ZfbResponseData;
import com.lormevio.net.GetSmsRunnable;
import com.lormevio.net.MobileVerifyRequest;
import com.lormevio.net.NetworkRunnable;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 第三方（微信/支付宝）首次登录时绑定手机号：获取并校验短信验证码，然后
 * 微信（source 1，"WX"）：查询该手机号已关联的账户，有则选择关联（QuickLoginBindAccountActivity，
 * "caiyiaccount"），无则设置用户名新建账户（QuickLoginSetNameActivity）；
 * 支付宝首次（source 2，ZFB_LOGIN_TIME=first，"ZFB"）：按支付宝返回的账户列表同样分流；
 * 支付宝再次（ZFB_LOGIN_TIME=second，"username"）：该账户已存在，输入其密码完成关联
 * （QuickLoginCheckAccountActivity）。
 */
public class QuickLoginBindMobileActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "QuickLoginBindMobileActivity";
	public static final int WEIXIN_LOGIN = 1;
	public static final int ZFB_LOGIN = 2;
	private static final int MSG_ACCOUNTS = 201;
	private static final int MSG_ACCOUNTS_FAIL = 202;

	private int mLoginSource;
	private WXLoginData mWXLoginData;
	private ZfbResponseData mZfbLoginData;
	private String mZfbLoginTime;
	private String mUserName;
	private String mPhoneNumber;
	private EditText mMobile;
	private EditText mCode;

	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();
			switch (msg.what) {
			case 119:
				AppConfig.getInstance(QuickLoginBindMobileActivity.this).recordSmsCodeRequest();
				showToast(msg.obj != null ? msg.obj.toString() : "验证码已发送");
				break;
			case 118: // code|desc
				if (msg.obj != null) {
					String[] values = msg.obj.toString().split("\\|");
					DialogUtils.showDialog(QuickLoginBindMobileActivity.this, "温馨提示",
							values.length > 1 ? values[1] : values[0], "确定");
				}
				break;
			case 40: // 验证码正确
				onMobileVerified();
				break;
			case MSG_ACCOUNTS:
				gotoNextPage((ArrayList<LormevioAccountData>) msg.obj);
				break;
			case 41:
			case MSG_ACCOUNTS_FAIL:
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
		setContentView(R.layout.activity_quick_login_bind_mobile);
		mStackManager.pushActivity(this);
		Intent intent = getIntent();
		mLoginSource = intent.getIntExtra("source", 0);
		mWXLoginData = (WXLoginData) intent.getSerializableExtra("WX");
		mZfbLoginData = (ZfbResponseData) intent.getSerializableExtra("ZFB");
		mZfbLoginTime = intent.getStringExtra("ZFB_LOGIN_TIME");
		mUserName = intent.getStringExtra("username");

		findViewById(R.id.bind_mobile_back).setOnClickListener(this);
		findViewById(R.id.bind_mobile_get_code).setOnClickListener(this);
		findViewById(R.id.bind_mobile_submit).setOnClickListener(this);
		mMobile = (EditText) findViewById(R.id.bind_mobile_number);
		mCode = (EditText) findViewById(R.id.bind_mobile_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_mobile_back:
			onBackPressed();
			break;
		case R.id.bind_mobile_get_code:
			if (!checkInput(false)) {
				return;
			}
			showLoadingProgress();
			new GetSmsRunnable(this, mHandler, AppConfig.getInstance(this).getSendSmsUrl(),
					mPhoneNumber, "", "0", null).start();
			break;
		case R.id.bind_mobile_submit:
			if (!checkInput(true)) {
				return;
			}
			Utility.hideSoftInput(this, mCode);
			showLoadingProgress();
			new MobileVerifyRequest(this, mHandler, AppConfig.getInstance(this).getVerifySmsUrl(),
					mPhoneNumber, mCode.getText().toString().trim(), null).start();
			break;
		default:
			break;
		}
	}

	private boolean checkInput(boolean needCode) {
		if (!Utility.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return false;
		}
		mPhoneNumber = mMobile.getText().toString().replaceAll(" ", "");
		if (mPhoneNumber.length() != 11) {
			showToast(R.string.user_mobile_illegal);
			return false;
		}
		if (needCode && TextUtils.isEmpty(mCode.getText().toString().trim())) {
			showToast("请输入短信验证码");
			return false;
		}
		return true;
	}

	private void onMobileVerified() {
		if (mLoginSource == WEIXIN_LOGIN) {
			showLoadingProgress();
			new MobileAccountsRequest(this, mHandler,
					AppConfig.getInstance(this).getWechatMobileBindAccountUrl(), mPhoneNumber,
					mWXLoginData != null ? mWXLoginData.getUid() : null).start();
		} else if (mLoginSource == ZFB_LOGIN) {
			if ("second".equals(mZfbLoginTime)) {
				Intent check = new Intent(this, QuickLoginCheckAccountActivity.class);
				check.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				check.putExtra(QuickLoginBindAccountActivity.USERNAME, mUserName);
				check.putExtra("mobile", mPhoneNumber);
				check.putExtra("source", ZFB_LOGIN);
				startActivity(check);
			} else {
				gotoNextPage(mZfbLoginData != null ? mZfbLoginData.getDatas() : null);
			}
		}
	}

	/**
	 * 手机号已关联账户时选择关联，否则设置用户名新建账户
	 */
	private void gotoNextPage(ArrayList<LormevioAccountData> accounts) {
		Intent intent;
		if (accounts != null && accounts.size() > 0) {
			intent = new Intent(this, QuickLoginBindAccountActivity.class);
			if (mLoginSource == WEIXIN_LOGIN) {
				intent.putExtra("caiyiaccount", accounts);
			}
		} else {
			intent = new Intent(this, QuickLoginSetNameActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("source", mLoginSource);
		intent.putExtra("mobile", mPhoneNumber);
		if (mLoginSource == WEIXIN_LOGIN) {
			intent.putExtra("WX", mWXLoginData);
		} else {
			intent.putExtra("ZFB", mZfbLoginData);
		}
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		mStackManager.popActivity(this);
	}

	/**
	 * 查询手机号已关联的账户（微信登录）："row"元素的nickid、logo，成功时what 201，否则what 202带desc
	 */
	static class MobileAccountsRequest extends NetworkRunnable {

		MobileAccountsRequest(Context context, Handler handler, String url, String mobile,
				String uid) {
			super(context, handler, url, params(mobile, uid));
		}

		private static HashMap<String, String> params(String mobile, String uid) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobileNo", mobile);
			params.put("uid", uid);
			return params;
		}

		@Override
		protected void parseBody(XmlPullParser parser, String code, String desc)
				throws XmlPullParserException, IOException {
			super.parseBody(parser, code, desc);
			Message msg = Message.obtain();
			if ("0".equals(code)) {
				ArrayList<LormevioAccountData> accounts = new ArrayList<LormevioAccountData>();
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
						LormevioAccountData account = new LormevioAccountData();
						account.setNickid(parser.getAttributeValue(null, "nickid"));
						account.setLogo(parser.getAttributeValue(null, "logo"));
						accounts.add(account);
					}
					eventType = parser.next();
				}
				msg.what = MSG_ACCOUNTS;
				msg.obj = accounts;
			} else {
				msg.what = MSG_ACCOUNTS_FAIL;
				msg.obj = desc;
			}
			getHandler().sendMessage(msg);
		}
	}
}
