package com.lormevio.lottery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.data.UserNameRecord;
import com.lormevio.data.WXLoginData;
import com.lormevio.data.ZfbResponseData;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.NetworkRunnable;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 第三方登录关联已有账户：输入所选账户（"USETNAME"）的登录密码，把微信（source 1，"WX"）或
 * 支付宝（source 2，"ZFB"）和手机号（"mobile"）关联到该账户并登录。
 */
public class QuickLoginCheckAccountActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "QuickLoginCheckAccountActivity";
	public static final int WEIXIN_LOGIN = 1;
	public static final int ZFB_LOGIN = 2;
	private static final int MSG_BIND_SUCCESS = 47;
	private static final int MSG_BIND_FAIL = 45;

	private int mLoginSource;
	private WXLoginData mWXLoginData;
	private ZfbResponseData mZfbLoginData;
	private String mUserName;
	private String mPhoneNumber;
	private EditText mPwd;

	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();
			switch (msg.what) {
			case MSG_BIND_SUCCESS:
				onBindSuccess();
				break;
			case MSG_BIND_FAIL:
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
		setContentView(R.layout.activity_quick_login_check_account);
		mStackManager.pushActivity(this);
		Intent intent = getIntent();
		mLoginSource = intent.getIntExtra("source", 0);
		mWXLoginData = (WXLoginData) intent.getSerializableExtra("WX");
		mZfbLoginData = (ZfbResponseData) intent.getSerializableExtra("ZFB");
		mUserName = intent.getStringExtra(QuickLoginBindAccountActivity.USERNAME);
		mPhoneNumber = intent.getStringExtra("mobile");

		findViewById(R.id.check_account_back).setOnClickListener(this);
		findViewById(R.id.check_account_submit).setOnClickListener(this);
		((TextView) findViewById(R.id.check_account_name)).setText("账户：" + mUserName);
		mPwd = (EditText) findViewById(R.id.check_account_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_account_back:
			onBackPressed();
			break;
		case R.id.check_account_submit:
			if (!Utility.isNetworkAvailable(this)) {
				showToast(getString(R.string.network_not_connected));
				return;
			}
			String pwd = mPwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				showToast(getString(R.string.login_input_pwd_error));
				return;
			}
			Utility.hideSoftInput(this, mPwd);
			AppConfig config = AppConfig.getInstance(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("nickid", mUserName);
			// Sent in the same salted form as a typed password at login.
			params.put("pwd", Utility.md5Digest(pwd + "PASSWORD_SALT_PLACEHOLDER", false));
			params.put("mobile", mPhoneNumber);
			String url;
			if (mLoginSource == WEIXIN_LOGIN) {
				url = config.getWechatBindWxUrl();
				params.put("uid", mWXLoginData != null ? mWXLoginData.getUid() : null);
			} else {
				url = config.getZfbBind2LormevioUrl();
				params.put("zfbmobile", mZfbLoginData != null ? mZfbLoginData.getAlipayMobileno() : null);
			}
			showLoadingProgress();
			new BindAccountRequest(this, mHandler, url, params, mUserName).start();
			break;
		default:
			break;
		}
	}

	private void onBindSuccess() {
		UserCenterFragment.needRefresh = true;
		Utility.setZfbLogin(this, mLoginSource == ZFB_LOGIN);
		Utility.setWeixinLogin(this, mLoginSource == WEIXIN_LOGIN);
		AppConfig config = AppConfig.getInstance(this);
		if (config.isAwardAutoPush()) {
			Utility.updatePushTags(mUserName, this);
		}
		UserNameRecord record = new UserNameRecord();
		record.setUserName(mUserName);
		record.setType(0);
		record.setTypeName("");
		record.setPassword("");
		record.setLoginTime(System.currentTimeMillis());
		UserNameRecordControl.getInstance(this).saveRecord(record);
		DialogUtils.showTipDialog(this, getString(R.string.login_success),
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
						sendBroadcast(new Intent("com.lormevio.lottery.loginsuccess"));
						mStackManager.popAllActivities();
					}
				});
	}

	@Override
	public void onBackPressed() {
		mStackManager.popActivity(this);
	}

	/**
	 * 关联账户：code "0"时保存"Resp"上的登录凭证和用户名，what 47；否则what 45带desc
	 */
	static class BindAccountRequest extends NetworkRunnable {

		private String userName;

		BindAccountRequest(Context context, Handler handler, String url,
				HashMap<String, String> params, String userName) {
			super(context, handler, url, params);
			this.userName = userName;
		}

		@Override
		protected void parseBody(XmlPullParser parser, String code, String desc)
				throws XmlPullParserException, IOException {
			super.parseBody(parser, code, desc);
			Message msg = Message.obtain();
			if ("0".equals(code)) {
				String token = parser.getAttributeValue(null, "accesstoken");
				String appid = parser.getAttributeValue(null, "appid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(appid)) {
					getUserConfig().saveAtlCredentials(token, appid);
				}
				getUserConfig().setUserName(userName);
				msg.what = MSG_BIND_SUCCESS;
			} else {
				msg.what = MSG_BIND_FAIL;
				msg.obj = desc;
			}
			getHandler().sendMessage(msg);
		}
	}
}
