/*
 * Lets a user choose a user name as the last step of one of three sign-up paths, picked by the
 * integer "source" extra: WEIXIN_LOGIN, ZFB_LOGIN or REGISTER_LOGIN. onCreate builds the views and
 * then reads the intent to load that path's data. The confirm button validates the typed name and
 * starts the matching network runnable, each given mHandler. mHandler receives each result as a
 * message code and hides the loading indicator. On success it records the login state, saves the
 * name in the local name record store and shows a tip dialog; when that dialog is dismissed it
 * broadcasts to other screens and pops the activity stack.
 */
package com.lormevio.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.data.WXLoginData;
import com.lormevio.data.ZfbResponseData;
import com.lormevio.data.UserNameRecord;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.LoginRequest;
import com.lormevio.net.NickNameRunnable;
import com.lormevio.net.RegisterUserRunnable;
import com.lormevio.net.ZfbBindRunnable;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginSetNameActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "QuickLoginSetNameActivity";
	private static final boolean DEBUG = false;
	
	/**
	 * Values of the "source" intent extra. Any other value, including the default 0, matches none:
	 * confirm then validates but sends nothing, and back simply pops this activity.
	 */
	public static final int WEIXIN_LOGIN = 1 ;
	public static final int ZFB_LOGIN = 2 ;
	public static final int REGISTER_LOGIN = 3 ;  // 手机号注册的来源 
	private int mLoginSource = 0;

	private ImageView mBackTitle;
	private TextView mTitle;
	private EditText mSetName;
	private TextView mSJName;// 随机用户名button
	private ProgressBar mGetNameProgress;// 随机用户名时的进度条
	private Button mConfirm;
	
	private WXLoginData mWXLoginData;//微信登录的时候 更新到后台数据库需要的参数
	private ZfbResponseData mZFBLoginData;
	/**
	 * Optional mobile number for the WEIXIN and ZFB paths; it may be null and is passed as-is to
	 * the runnable.
	 */
	private String mPhoneNumber;
	
	/**
	 * At most one request of each kind runs at a time: a new runnable is built only when the field
	 * is null or the previous one reports it is no longer running.
	 */
	private ZfbBindRunnable mZfbFirstBindRunnable ;
	private RegisterUserRunnable mRegisetUserRunnable;
	private NickNameRunnable mGetNickNnameRunnable ;

	// 手机注册的时候用到的参数
	private LoginRequest mDoRegisterThread;
	/**
	 * Set only on the REGISTER_LOGIN path. On success (code 176), mMobileNum becomes the stored
	 * user name and the USERID preference.
	 */
	private String mMobileNum;
	private String mPwd;

	/**
	 * mHandler matches these two values as the random-name result codes.
	 */
	public static final int USERNAME_GET_SUCCESS = 1001;
	public static final int USERNAME_NOTGET_FAIL = -1001;
	
	private SharedPreferences mSharedPreferences;
	private Editor mEditor;
	/**
	 * Private prefs file. Phone registration success writes the mobile number under USERID here.
	 */
	private final static String PREFS_NAME = "Userinfo";
	private final static String USERID = "userid";
	private static final String USER_AWARD_AUTO_PUSH = "USER_AWARD_AUTO_PUSH";
	
	/**
	 * Read from the intent extras only on REGISTER_LOGIN. When true, the registration success
	 * dialog opens DingDanActivity with the saved extras instead of broadcasting login success.
	 */
	private boolean mIsFromTouzhu;//判断用户是否是从投注页面过来
	private Bundle mTouzhuBundle;//投注信息

	/**
	 * Both bounds are inclusive and are checked against Utility.countCharacters(uname), not
	 * String.length(): a count of 4 or 16 passes, while 3 or 17 is rejected.
	 */
	private static final int USERNAME_MIN_LENGTH = 4;
	private static final int USERNAME_MAX_LENGTH = 16;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold,
				R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_quick_login_set_name);
		
		mSharedPreferences = getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		// Pushing onto mStackManager lets popAllActivities on success close this screen together
		// with whatever else the stack holds.
		mStackManager.pushActivity(this);
		mEditor = mSharedPreferences.edit();
		// initView must run before dealIntet, because dealIntet writes into mSetName and mTitle.
		initView();// 初始化页面
		/**
		 * 根据来源 分别做处理
		 */
		dealIntet();
	}

	/**
	 * Reads "source" and loads that path's data. The WEIXIN path prefills the name with the uid
	 * and puts the cursor at its end; through the text watcher this enables confirm when the uid
	 * is non-empty. The ZFB path starts with an empty field. Only the REGISTER path retitles the
	 * page, keeps the mobile number and password, and logs the visit event.
	 */
	private void dealIntet()
	{
		Intent intent = getIntent();
		mLoginSource = intent.getIntExtra("source", 0);
		if(mLoginSource == WEIXIN_LOGIN)
		{
			//表示从微信登录过来的 
			mWXLoginData = (WXLoginData) intent.getSerializableExtra("WX");
			mPhoneNumber = intent.getStringExtra("mobile");//可能为空
			if(!TextUtils.isEmpty(mWXLoginData.getUid()))
			{
				mSetName.setText(mWXLoginData.getUid());
				mSetName.setSelection(mWXLoginData.getUid().length());
			}else
				mSetName.setText("");
		}
		else if(mLoginSource == ZFB_LOGIN)
		{
			mZFBLoginData = (ZfbResponseData) intent.getSerializableExtra("ZFB");
			mPhoneNumber = intent.getStringExtra("mobile");//可能为空
			mSetName.setText("");
		}
		else if(mLoginSource == REGISTER_LOGIN)
		{
			mTitle.setText("设置用户名");
			mMobileNum = intent.getStringExtra("mobile");
			mPwd = intent.getStringExtra("pwd");
			// The whole extras bundle is kept so it can be forwarded to DingDanActivity after
			// registration.
			mTouzhuBundle = intent.getExtras();
			if(mTouzhuBundle != null){
				mIsFromTouzhu = mTouzhuBundle.getBoolean("isfromtouzhu", false);
			}
			MobclickAgent.onEvent(this, "register_setname_fangwen");
		}
		
	}
	/**
	 * Finds the views and wires the clicks. The text watcher ties confirm's enabled state and
	 * background to whether the field is non-empty. Confirm starts disabled because an empty field
	 * fires no change event.
	 */
	private void initView() {
		mBackTitle = (ImageView) findViewById(R.id.label_center);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("用户名");
		mBackTitle.setOnClickListener(this);
		mSetName = (EditText) findViewById(R.id.et_setname);
		mSetName.addTextChangedListener(new TextWatcher() {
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
				if (s.toString().length() > 0) {
					mConfirm.setEnabled(true);
					mConfirm.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_submit_button_selector));
				} else {
					mConfirm.setEnabled(false);
					mConfirm.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_submit_button_shape));
				}
			}
		});
		mSJName = (TextView) findViewById(R.id.bt_getname);
		mSJName.setOnClickListener(this);
		mConfirm = (Button) findViewById(R.id.confirm);
		mConfirm.setEnabled(false);
		mConfirm.setOnClickListener(this);
		mGetNameProgress = (ProgressBar) findViewById(R.id.getnameProgress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center:// 返回按钮
			onBackClick();
			break;

		case R.id.confirm:// 确定
			String uname = mSetName.getText().toString();
			// The checks run in order: non-empty, then the Utility.isFullMatchThree pattern, then
			// length. The first failure shows a toast and sends no request.
			if (TextUtils.isEmpty(uname)) {
				showToast(getString(R.string.login_input_usrname_error));
				return;
			}
			if(!Utility.isFullMatchThree(uname))
			{
				showToast(getString(R.string.user_name_ilegal));
				return;
			}
			//最多16个字符 最少四个字符
			int length = Utility.countCharacters(uname) ;
			if(length < USERNAME_MIN_LENGTH || length > USERNAME_MAX_LENGTH)
			{
				showToast(getString(R.string.user_name_ilegal));
				return;
			}
            // The validated name goes to the request for the current source. The keyboard is
            // hidden even when no source matched.
            if (mLoginSource == WEIXIN_LOGIN) {
                registerUser(uname);
            } else if (mLoginSource == ZFB_LOGIN) {
                bindZfbUser(uname);
            } else if (mLoginSource == REGISTER_LOGIN) {
                register(uname);
            }
			Utility.hideSoftInput(QuickLoginSetNameActivity.this, mConfirm);
			break;

		case R.id.bt_getname:// 随机用户名
			// The random-name button is hidden and disabled while the progress bar shows. mHandler
			// restores it on code 1001 or -1001 (each only when msg.obj is non-null) or on code 2.
			mGetNameProgress.setVisibility(View.VISIBLE);
			mSJName.setVisibility(View.INVISIBLE);
			mSJName.setEnabled(false);
			// 请求服务器用户随机名
			quickRegisterName() ;
			break;
		}
	}
	
	/**
	 * Shows a PopTextDialog whose single confirm button only dismisses it; used for the ZFB and
	 * WEIXIN failure text.
	 */
	private void showMsg(String title, String msg) {
	        PopTextDialog.Builder alert = new PopTextDialog.Builder(this);
	        alert.setTitle(title);
	        alert.setMessage(msg);
	        alert.setPositiveButton(getString(R.string.confirm),
	                new Dialog.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int whichButton) {
			    		    dialog.dismiss();
	                    }
	                });
	        PopTextDialog alertDialog = alert.create();
            if (!alertDialog.isShowing())
                alertDialog.show();

	}
	
	/**
	 * Offline, this returns with a toast. Otherwise it shows the loading indicator and enqueues a
	 * RegisterUserRunnable on the configured WEIXIN register URL. If one is still running, the tap
	 * does nothing.
	 */
	private void registerUser(String userName) {
		if (!Utility.isNetworkAvailable(this)) {
			showToast("无网络连接，请稍后再试");
			return;
		}
		if(mRegisetUserRunnable == null || !mRegisetUserRunnable.isRunning())
		{
			showLoadingProgress();
			String registerWXWithNameUrl = AppConfig.getInstance(this)
					.getWechatRegisterNewUrl();
			mRegisetUserRunnable = new RegisterUserRunnable(this, mHandler, registerWXWithNameUrl, mWXLoginData,mPhoneNumber,userName);
			mRegisetUserRunnable.enqueue();
		}
	}
	
	/**
	 * Same pattern as registerUser for the ZFB path. Note the argument order here: the name comes
	 * before the mobile number.
	 */
	private void bindZfbUser(String userName) {
		if (!Utility.isNetworkAvailable(this)) {
			showToast("无网络连接，请稍后再试");
			return;
		}
		
		if(mZfbFirstBindRunnable == null || !mZfbFirstBindRunnable.isRunning())
		{
			showLoadingProgress();
			String zfbFirstBindNewUrl = AppConfig.getInstance(this)
					.getZfbFirstBindNewUrl();
			mZfbFirstBindRunnable = new ZfbBindRunnable(this, mHandler, zfbFirstBindNewUrl, mZFBLoginData, userName, mPhoneNumber);
			mZfbFirstBindRunnable.enqueue();
		}
	}

	/**
	 * Requests a random name, whose result reaches mHandler as code 1001 or -1001. It relies on
	 * the progress bar shown by onClick rather than the loading indicator.
	 */
	private void quickRegisterName()
	{
		if (!Utility.isNetworkAvailable(this)) {
			showToast("无网络连接，请稍后再试");
		}
		
		if(mGetNickNnameRunnable == null || !mGetNickNnameRunnable.isRunning())
		{
			String url = AppConfig.getInstance(this).getRandomNameUrl();
			mGetNickNnameRunnable = new NickNameRunnable(this, mHandler, url);
			mGetNickNnameRunnable.enqueue();
		}
	}
	
	/**
	 * 用户注册
	 * 
	 * @param uName
	 */
	private void register(String uName) {

		// The loading indicator shows on every tap. A new LoginRequest, carrying name, password
		// and mobile, is built only when none is running; any finished previous one is cancelled
		// and dropped first.
		showLoadingProgress();
		if(mDoRegisterThread == null || !mDoRegisterThread.isRunning())
		{
			if (mDoRegisterThread != null) {
				mDoRegisterThread.onCancelled();
				mDoRegisterThread = null;
			}
	
			String url = AppConfig.getInstance(this).getMobRegisterUrl();
			mDoRegisterThread = new LoginRequest(this, mHandler, url, uName, mPwd, mMobileNum);
			mDoRegisterThread.enqueue();
		}
	}
	
    /**
     * Receives results from every request. Each message, whatever its code, first hides the
     * loading indicator. Failure branches show the msg.obj text and log an analytics event with it
     * as the reason. Success branches record the login and close the flow when their dialog is
     * dismissed.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(QuickLoginSetNameActivity.this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 1:
                    // Phone-registration failure: toast plus a failure event that uses msg.obj as
                    // the reason.
                    showToast(String.valueOf(msg.obj));
                    //失败统计
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("失败原因", msg.obj.toString());
					MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "register_mobile_fail", map1);
					break;
					
		case 176:// 注册成功
			// Phone-registration success. The stored user name is the mobile number, not the name
			// typed here, and both the ZFB and WEIXIN login flags are cleared.
			AppConfig.getInstance(QuickLoginSetNameActivity.this)
					.setUserName(mMobileNum);//用户名是手机号码
			// 发送广播 通知H5界面刷新
			sendBroadcast(new Intent("com.lormevio.webactivity.REFRESHACTION"));
			MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "register_mobile_success");
			UserCenterFragment.needRefresh = true;
			Utility.setZfbLogin(QuickLoginSetNameActivity.this, false);
			Utility.setWeixinLogin(QuickLoginSetNameActivity.this, false);
			// 如果打开了推送标签才做请求
			boolean awardFlag = AppConfig.getInstance(QuickLoginSetNameActivity.this).isAwardAutoPush();
			// Push tags are updated only when award auto-push is on, using the user name just
			// stored.
			if (awardFlag) {
				Utility.updatePushTags(AppConfig.getInstance(QuickLoginSetNameActivity.this)
						.getUserName(), QuickLoginSetNameActivity.this);
			}
			// commit writes synchronously on the handler's thread, before the dialog appears.
			mEditor.putString(USERID, mMobileNum);
			mEditor.commit();
			
			UserNameRecordControl userNameRecordControl = UserNameRecordControl
					.getInstance(QuickLoginSetNameActivity.this);
			// Records the name with type 0, an empty type name and the current time in the local
			// name record store.
			UserNameRecord unr = new UserNameRecord();
			unr.setUserName(AppConfig.getInstance(QuickLoginSetNameActivity.this).getUserName());
			unr.setType(0);
			unr.setTypeName("");
			unr.setTime(System.currentTimeMillis());
			userNameRecordControl.saveRecord(unr);
			
			
			DialogUtils.showTipDialog(QuickLoginSetNameActivity.this,
					getString(R.string.register_success),
					new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Both branches end by popping every activity on the stack. The
							// from-touzhu branch first starts DingDanActivity and broadcasts
							// closeactivity.
							if(mIsFromTouzhu){
								Intent touzhuIntent = new Intent(QuickLoginSetNameActivity.this, DingDanActivity.class);
								touzhuIntent.putExtras(mTouzhuBundle);
								startActivity(touzhuIntent);
								sendBroadcast(new Intent("com.lormevio.lottery.closeactivity"));
							}else{
								sendBroadcast(new Intent("com.lormevio.lottery.loginsuccess"));
							}
							if (mStackManager != null&& mStackManager.getStackSize() > 0) {
								mStackManager.popAllActivities();
							}
						}
					});
            	break;
				// The fetched name replaces the field text, which enables confirm through the
				// watcher. The button and progress bar are reset only when msg.obj is non-null.
				case USERNAME_GET_SUCCESS:// 随机用户名
					if (msg.obj != null) {
						mGetNameProgress.setVisibility(View.GONE);
						mSJName.setVisibility(View.VISIBLE);
						mSetName.setText("");
						mSetName.setText(msg.obj.toString());
						mSJName.setEnabled(true);
					}
					break;

				// With a null msg.obj the progress bar stays visible and the button stays hidden.
				case USERNAME_NOTGET_FAIL:// 随机用户名失败
					 if (msg.obj != null) {
							mGetNameProgress.setVisibility(View.GONE);
							mSJName.setVisibility(View.VISIBLE);
							mSJName.setEnabled(true);
					}
					break;

				// ZFB failure text goes to a dialog rather than a toast and is logged under the
				// ZFB failure event.
				case 45:
					if (msg.obj != null) {
						showMsg("提示", msg.obj.toString());
						//失败统计
						Map<String, String> mapZ2 = new HashMap<String, String>();
						mapZ2.put("失败原因", msg.obj.toString());
						MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "zhifubao_quicklogin_first_fail", mapZ2);
					}
					break;
				// ZFB success. The user name is read from AppConfig as it stands when the message
				// arrives. This branch sets the ZFB flag and clears WEIXIN, updates push tags only
				// if enabled, then records the name.
				case 47:
					//统计
					MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "zhifubao_quicklogin_first_success");
					
					// 更新我的模块
					UserCenterFragment.needRefresh = true;
					String userName = AppConfig.getInstance(QuickLoginSetNameActivity.this).getUserName();
					
					Utility.setZfbLogin(QuickLoginSetNameActivity.this, true);
					Utility.setWeixinLogin(QuickLoginSetNameActivity.this, false);
					// 如果打开了推送标签才做请求
					if (AppConfig.getInstance(QuickLoginSetNameActivity.this).isAwardAutoPush()) {
						Utility.updatePushTags(userName, QuickLoginSetNameActivity.this);
					}
					
					UserNameRecordControl unrc2 = UserNameRecordControl
							.getInstance(QuickLoginSetNameActivity.this);
					UserNameRecord unr2 = new UserNameRecord();
					unr2.setUserName(userName);
					unr2.setType(0);
					unr2.setTypeName("");
					unr2.setTime(System.currentTimeMillis());
					unrc2.saveRecord(unr2);
					
					
					// 提示成功窗口关闭以后 发送通知给前边的activity
					DialogUtils.showTipDialog(QuickLoginSetNameActivity.this,
							getString(R.string.login_success),
							new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// On dismissal, broadcasts a buy-center refresh and login
									// success, then pops the stack if it is non-empty.
									sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
									sendBroadcast(new Intent("com.lormevio.lottery.loginsuccess"));
									if (mStackManager != null&& mStackManager.getStackSize() != 0) {
										mStackManager.popAllActivities();
									}
								}
							});
				
					break;
					
				// WEIXIN success mirrors code 47 with the flags swapped. Unlike 47, it does not
				// set UserCenterFragment.needRefresh or update push tags.
				case 111:
					//统计
					MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "weixin_quicklogin_first_success");
					
					Utility.setWeixinLogin(QuickLoginSetNameActivity.this, true);
					Utility.setZfbLogin(QuickLoginSetNameActivity.this, false);
					String userName2 = AppConfig.getInstance(QuickLoginSetNameActivity.this).getUserName();
					
					UserNameRecordControl unrc3 = UserNameRecordControl
							.getInstance(QuickLoginSetNameActivity.this);
					UserNameRecord unr3 = new UserNameRecord();
					unr3.setUserName(userName2);
					unr3.setTypeName("");
					unr3.setType(0);
					unr3.setTime(System.currentTimeMillis());
					unrc3.saveRecord(unr3);
					
					// 提示成功窗口关闭以后 发送通知给前边的activity
					DialogUtils.showTipDialog(QuickLoginSetNameActivity.this,
							getString(R.string.login_success),
							new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
									sendBroadcast(new Intent("com.lormevio.lottery.loginsuccess"));
									
									if (mStackManager != null
											&& mStackManager.getStackSize() != 0) {
										mStackManager.popAllActivities();
									}
								}
							});
					
					break;
				// Codes 41 and 52 are handled identically; both are logged as the WEIXIN failure
				// event.
				case 41:
					if (msg.obj != null) {
						showMsg("提示", msg.obj.toString());
						//失败统计
						Map<String, String> mapW2 = new HashMap<String, String>();
						mapW2.put("失败原因", msg.obj.toString());
						MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "weixin_quicklogin_first_fail", mapW2);
					}
					break;
				case 52:
					if (msg.obj != null) {
						showMsg("提示", msg.obj.toString());
						//失败统计
						Map<String, String> mapW3 = new HashMap<String, String>();
						mapW3.put("失败原因", msg.obj.toString());
						MobclickAgent.onEvent(QuickLoginSetNameActivity.this, "weixin_quicklogin_first_fail", mapW3);
					}
					break;

				// Shows optional toast text and brings the random-name button back if it was
				// hidden, null-checking both views.
				case 2:
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					if (mGetNameProgress != null) {
						if (mGetNameProgress.getVisibility() == View.VISIBLE) {
							mGetNameProgress.setVisibility(View.GONE);
						}
					}
					if (mSJName != null) {
						if (mSJName.getVisibility() == View.INVISIBLE) {
							mSJName.setVisibility(View.VISIBLE);
							mSJName.setEnabled(true);
						}
					}
					break;
			}
		}
	};

    /**
     * Hardware back goes through the same path as the title back icon.
     */
    @Override
    public void onBackPressed() {
		onBackClick();
    }

	/**
	 * On the REGISTER path, back first asks for confirmation; the listener given to the dialog
	 * logs the visit event and pops the stack's current activity. Other paths pop this activity
	 * directly.
	 */
	private void onBackClick() {
		if (mLoginSource == REGISTER_LOGIN) {
			DialogUtils
					.showConfirmDialog(QuickLoginSetNameActivity.this,
							null,
							"最后一步啦，完成设置用户名，\n就可以完成注册进行购彩啦",
							"继续，完成注册",
							0,
							null,
							"取消",
							getResources().getColor(R.color.page_top_desc),
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									MobclickAgent.onEvent(
											QuickLoginSetNameActivity.this,
											"register_setname_fangwen");
									mStackManager.popActivity(mStackManager.currentActivity());
								}
							});
		} else {
			mStackManager.popActivity(QuickLoginSetNameActivity.this);
		}
	}
}
