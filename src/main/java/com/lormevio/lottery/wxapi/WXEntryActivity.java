/*
 * Receives WeChat SDK callbacks for sign-in and sharing, and turns a granted sign-in code into an
 * app login. onCreate builds an IWXAPI with the app id and hands it the launching intent, which
 * the SDK answers by calling onResp on this activity. For a sign-in response that carries a code,
 * onResp starts a WXLoginTask and gives it mHandler. The handler then either records a successful
 * login, or opens QuickLoginBindMobileActivity with the WXLoginData, and finishes the activity.
 * Share responses only show a toast and close.
 */
package com.lormevio.lottery.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lormevio.data.UserNameRecord;
import com.lormevio.data.WXLoginData;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.QuickLoginBindMobileActivity;
import com.lormevio.lottery.R;
import com.lormevio.net.WXLoginTask;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;

/**
 * mHandler switches on the four status constants below as msg.what values, and a message with any
 * other value is ignored.
 */
public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {
	/** 未注册 **/
	public static final int USER_NOT_REGISTERED = -1;
	/** 未绑定手机 **/
	public static final int USER_LOGIN_UNBIND_MOBILE = -2;
	/** 登陆失败 **/
	public static final int USER_LOGIN_FAIL = 1002;
	/** 登陆成功 **/
	public static final int USER_LOGIN_SUCCESS = 111;

	private IWXAPI api;

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	private static final String PREFS_NAME = "Userinfo";
	private static final String TAG = "WXEntryActivity";
	private static final String USERID = "userid";
	private static final boolean DEBUG = false;
	/**
	 * Holds the current login task, so that a second sign-in callback while the task runs does not
	 * start another.
	 */
	WXLoginTask mLoginThread;
	/**
	 * Set in onDestroy so that mHandler drops results that arrive after the activity has been
	 * destroyed.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry_activity);

		// The third argument, true, asks the SDK to check the app signature.
		api = WXAPIFactory.createWXAPI(this, Utility.getWxAppId(this), true);
		// Passes the WeChat result carried by the launching intent to onReq or onResp.
		api.handleIntent(getIntent(), this);

		mSharedPreferences = getSharedPreferences(PREFS_NAME, 0);
		mEditor = mSharedPreferences.edit();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Sign-in responses are SendAuth.Resp and share responses are SendMessageToWX.Resp. Any
		// other response type is ignored, and the activity stays open.
		if (resp instanceof SendAuth.Resp) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showToast("用户取消登录");
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// 用户同意
				String code = ((SendAuth.Resp) resp).code;
				if (null != code) {
					if (!Utility.isNetworkAvailable(this)) {
						showToast("无网络连接，请稍后再试");
						return;
					}
					
					//确保线程只启动一次
					if (mLoginThread != null && mLoginThread.isRunning()) {
						return;
					}					
					String url = AppConfig.getInstance(this).getWechatLoginUrl();
					// The task gets mHandler, so its results reach the main thread through
					// handleMessage.
					mLoginThread = new WXLoginTask(this, mHandler, url, code);
					mLoginThread.start();
				} else {
					showToast("暂无法使用微信登陆,请稍后重试 .");
				}
				break;
			default:
				// 微信登录失败
				showToast("暂无法使用微信登陆,请稍后重试 ");
				finish();
			}
		} else if (resp instanceof SendMessageToWX.Resp) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				showToast("分享成功");
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showToast("分享取消");
				finish();
				break;
			default:
				showToast("分享失败");
				finish();
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		// Drops pending login results. Together with mDestroyed, this keeps handleMessage from
		// acting on a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);

	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Created while the activity is constructed on the main thread, so this no-argument Handler
	 * runs its messages on the main looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mDestroyed) {
				return;
			}
			switch (msg.what) {
			case USER_LOGIN_SUCCESS: // 登陆成功

				MobclickAgent.onEvent(WXEntryActivity.this, "weixin_quicklogin_success");
				Utility.setWeixinLogin(WXEntryActivity.this, true);
				Utility.setZfbLogin(WXEntryActivity.this, false);
				
				// Saves the current AppConfig user name with an empty password, type 0 and the
				// current time as a user name record.
				String userName = AppConfig.getInstance(WXEntryActivity.this).getUserName();
				UserNameRecordControl recordControl = UserNameRecordControl
						.getInstance(WXEntryActivity.this);
				UserNameRecord record = new UserNameRecord();
				record.setUserName(userName);
				record.setPassword("");
				record.setType(0);
				record.setTime(System.currentTimeMillis());
				recordControl.save(record);
				
				// The broadcasts and finish wait for the dialog to be dismissed, so other screens
				// refresh only after the user closes it.
				DialogUtils.showMessageDialog(WXEntryActivity.this,
						getString(R.string.login_success),
						new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
						
						// 发送登录成功广播
						sendBroadcast(new Intent("com.lormevio.lottery.loginsuccess"));
						finish();

					}
				});
				break;

			// The not-registered and unbound-mobile cases both pass the WXLoginData from msg.obj
			// under the extra "WX", with source set to WEIXIN_LOGIN. They differ only in the
			// analytics event.
			case USER_NOT_REGISTERED:
				// 未注册
				 MobclickAgent.onEvent(WXEntryActivity.this,  "weixin_quicklogin_first");
				WXLoginData dataA = (WXLoginData) msg.obj;
				Intent intent = new Intent(WXEntryActivity.this,
						QuickLoginBindMobileActivity.class);
				intent.putExtra("source", QuickLoginBindMobileActivity.WEIXIN_LOGIN);
				intent.putExtra("WX", dataA);
				startActivity(intent);
				finish();
				break;

			case USER_LOGIN_UNBIND_MOBILE:
				// 未绑定手机
				 MobclickAgent.onEvent(WXEntryActivity.this,  "weixin_quicklogin_second");
				WXLoginData dataB = (WXLoginData) msg.obj;
				Intent intentB = new Intent(WXEntryActivity.this,
						QuickLoginBindMobileActivity.class);
				intentB.putExtra("source", QuickLoginBindMobileActivity.WEIXIN_LOGIN);
				intentB.putExtra("WX", dataB);
				startActivity(intentB);
				finish();

				break;

			case USER_LOGIN_FAIL:
				// A failure message without an object shows no toast and leaves the activity open.
				if (msg.obj != null) {
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("失败原因", msg.obj.toString());
					MobclickAgent.onEvent(WXEntryActivity.this,  "weixin_quicklogin_fail",map);
					Toast.makeText(WXEntryActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					finish();
				}

				break;
			}
		}
	};

}
