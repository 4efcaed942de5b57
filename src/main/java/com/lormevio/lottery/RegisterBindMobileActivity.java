/*
 * Collects a mobile number during registration, spaces it as the user types, and requests an SMS
 * code, with an image captcha dialog in front of the request when AppConfig reports the SMS limit.
 * Clicking confirm strips spaces and checks for 11 digits, then either opens the captcha dialog
 * and fetches an image through YzmImageThread, or starts GetSmsRunnable directly. Both background
 * requests report back through mHandler by message code: 117 and 116 for image loaded or failed,
 * 119 for SMS sent, 118 and 2 for errors. On 119 the incoming extras, nickname, password and
 * number are passed on to RegisterMobileCheckSmsActivity.
 */
package com.lormevio.lottery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.net.GetSmsRunnable;
import com.lormevio.net.YzmImageThread;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.message.BasicHeader;

public class RegisterBindMobileActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mPhoneNum;
	private Button mSubmit;
	private ImageView mBack;// 左上角的返回stackManager里面的

	private Dialog mCheckDialog;
	private GetSmsRunnable mGetSmsRunnable;
	private YzmImageThread mYzmThread;
	private EditText mCheckPassword;
	private TextView mCheckSubmit;
	private Bitmap mYzmBitmap;
	private boolean mYzmLoading = false;
	private ImageView mYzmImg;
	private ProgressBar mImgProgressBar;
	
	private Bundle mTouzhuBundle;
	private String username;
	private String pwd;
	private String mobleNumb;
	
	/**
	 * Runs on the UI thread for both the SMS and the image requests, and hides the loading
	 * progress on every message, image results included.
	 */
	private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingProgress();
			Intent intent;
			switch (msg.what) {
			case 119:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
					// 保存获取验证码的时间、获取次数！
					savaGetVCodeCountAndTime();
					intent = new Intent(RegisterBindMobileActivity.this,
							RegisterMobileCheckSmsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The incoming extras are copied first, so the explicit puts that follow
					// replace any same-named keys in them.
					intent.putExtras(mTouzhuBundle);
					intent.putExtra("nickname", username);
					intent.putExtra("flag", "register");
					intent.putExtra("pwd", pwd);
					intent.putExtra("mobile", mobleNumb);
					startActivity(intent);
				}
				break;
			case 2:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			case 116:
				// Image failed: the tap-to-load placeholder is restored and mYzmLoading is cleared
				// so a tap on the image can retry loadYzm.
				mImgProgressBar.setVisibility(View.GONE);
				mYzmImg.setImageResource(R.drawable.clickme);
				mYzmLoading = false;
				showToast("获取验证码失败，请重新加载！");
				break;
			case 117://图形验证码界面
				mImgProgressBar.setVisibility(View.GONE);
				mYzmBitmap = (Bitmap) msg.obj;
				mYzmImg.setImageBitmap(mYzmBitmap);
				mYzmLoading = false;
				break;
			case 118://获取手机短信验证码错误提示
				if (msg.obj != null) {// 9996|信息body
					// The error text is expected as "code|body", e.g. "9996|text" gives code
					// "9996" and body "text"; it must contain a '|' for index 1 to exist.
					final String code = msg.obj.toString().split("\\|")[0];//提示类型
					String str = msg.obj.toString().split("\\|")[1];//提示内容
					// Only code 9996 offers a reload, and that reopens the captcha dialog only
					// while the SMS limit still applies.
					if("9996".equals(code)){
						DialogUtils.showDialogWithAction(
								RegisterBindMobileActivity.this, "温馨提示",
								str, "重新加载", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(isNeedShowBitmapVCode()){
											showTuxingYZMDialog();
											loadYzm();
										}
									}
								});
					}else{
						DialogUtils.showDialog(
								RegisterBindMobileActivity.this, "温馨提示",
								str, "确定");
					}
				}
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_bind_mobile);
		mStackManager.addActivity(this);
		initView();
		dealIntent(getIntent());
		MobclickAgent.onEvent(this, "register_bindmobile_fangwen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * mTouzhuBundle keeps all extras, including nickname and pwd, so they can be forwarded to the
	 * next screen.
	 */
	private void dealIntent(Intent intent) {
		username = intent.getStringExtra("nickname");
		pwd = intent.getStringExtra("pwd");
		mTouzhuBundle = intent.getExtras();
	}
	
	private void initView() {
		mPhoneNum = (EditText) findViewById(R.id.et_mobnumber);
		mSubmit = (Button) findViewById(R.id.confirm);
		mSubmit.setOnClickListener(this);
		mPhoneNum.addTextChangedListener(new PhoneNumberTextWatcher());
		mBack = (ImageView) findViewById(R.id.label_center);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_center://返回
			MobclickAgent.onEvent(this, "register_bindmobile_tuichu");
			mStackManager.finishActivity(this);
			break;
		case R.id.confirm: //获取验证码
			// Removes the spaces added by PhoneNumberTextWatcher, so "123 4567 8901" becomes 11
			// digits.
			mobleNumb = mPhoneNum.getText().toString().replaceAll(" ", "");
			if (mobleNumb.length() != 11) {
				showToast(R.string.user_mobile_illegal);
				return;
			}
			if(isNeedShowBitmapVCode()){//需要时先显示图形验证码对话框
				showTuxingYZMDialog();
				loadYzm();
			} else {
				getMobileYZM(mobleNumb, "", "0");
			}
			break;
		case R.id.tikuan_check_submit:
			String pwd = mCheckPassword.getText().toString();
			// This local pwd holds the typed captcha text and shadows the field that holds the
			// account password.
			if (TextUtils.isEmpty(pwd) || pwd.length() < 4) {
				showToast("请输入正确的图形验证");
				return;
			}

			// Mode "1" marks a request sent with a captcha code; the dialog closes right after the
			// request starts.
			getMobileYZM(mobleNumb, pwd, "1");
			mCheckDialog.dismiss();
			break;
		case R.id.yzm_img:
			loadYzm();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取手机验证码
	 * 
	 * @param mode
	 *            带图形验证码提交时用1，否则用0
	 */
	private void getMobileYZM(String tel, String code, String mode) {
		if (!Utility.isNetworkAvailable(this)) {
			showToast("网络连接失败");
			return;
		}

		// Only one SMS request at a time: a running one makes the click a no-op, while a
		// cancelable leftover is cancelled before it is replaced.
		if (mGetSmsRunnable != null && mGetSmsRunnable.isRunning()) {
			return;
		} else if (mGetSmsRunnable != null && mGetSmsRunnable.isCancelable()) {
			mGetSmsRunnable.cancel();
		}

		String url = AppConfig.getInstance(this).getSendSmsUrl();
		mGetSmsRunnable = new GetSmsRunnable(this, mHandler, url, tel, code,mode,null);

		// The cookie is added only when a captcha code is sent, so the SMS request carries the
		// session ids stored in YzmImageThread's static fields.
		if (!TextUtils.isEmpty(code)) {
			String cookieS = "JSESSIONID=" + YzmImageThread.sessionId
					+ ";JSESSIONID-CLUSTER-RBC=" + YzmImageThread.clusterSessionId;
			BasicHeader cookie = new BasicHeader("Cookie", cookieS);
			mGetSmsRunnable.addHeader(cookie);
		}

		mGetSmsRunnable.startRequest();
		showLoadingProgress();
	}
	
	/**
	 * 加载验证码图片
	 */
	private void loadYzm() {
		// Prevents parallel image fetches; the flag is cleared again by handler messages 116 and
		// 117.
		if (mYzmLoading) {
			return;
		}
		if (!Utility.isNetworkAvailable(this)) {
			showToast("网络连接失败");
			return;
		}
		// 请求验证码图片
		String url = AppConfig.getInstance(this)
				.getImgUrl();
		// mImgProgressBar and mCheckPassword are created in showTuxingYZMDialog, so every caller
		// shows the dialog before calling this.
		mImgProgressBar.setVisibility(View.VISIBLE);
		mYzmThread = new YzmImageThread(this, mHandler,
				url);
		mYzmThread.startRequest();
		mYzmLoading = true;
		// A new image makes any captcha text already typed stale, so the input is cleared.
		mCheckPassword.setText("");
	}
	
	/**
	 * 显示图形验证对话框
	 */
	private void showTuxingYZMDialog() {
		// The dialog and its views are built once and reused; later calls only reset the image and
		// the input.
		if (mCheckDialog == null) {
			mCheckDialog = new Dialog(
					RegisterBindMobileActivity.this,
					R.style.dialog);
			mCheckDialog
					.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							Utility.showSoftInput(RegisterBindMobileActivity.this,
									mCheckPassword);
						}
					});
			mCheckDialog.setContentView(R.layout.yzm_check_dialog);
			float displayWidth = getResources().getDisplayMetrics().widthPixels;
			// The dialog is 80% of the screen width, e.g. 1080 px gives 864 px.
			mCheckDialog.getWindow().setLayout(
					(int)(displayWidth * 0.8),
					LayoutParams.WRAP_CONTENT);
			mCheckPassword = (EditText) mCheckDialog
					.findViewById(R.id.tikuan_check_password);
			mCheckSubmit = (TextView) mCheckDialog
					.findViewById(R.id.tikuan_check_submit);
			mCheckSubmit.setOnClickListener(this);
			mYzmImg = (ImageView) mCheckDialog.findViewById(R.id.yzm_img);
			mImgProgressBar = (ProgressBar) mCheckDialog
					.findViewById(R.id.tuxingProgress);
			mYzmImg.setOnClickListener(this);
		}
		mYzmImg.setImageResource(R.drawable.clickme);
		mCheckPassword.setText("");
		mCheckDialog.show();
	}
	/**
	 * 保存获取验证码的时间、获取次数！
	 */
	private void savaGetVCodeCountAndTime() {
		AppConfig.getInstance(this).recordSmsCodeRequest();
	}
	
	/**
	 * 是否需要显示图形验证码
	 * 
	 * @return
	 */
	private boolean isNeedShowBitmapVCode() {
		return AppConfig.getInstance(this).isSmsCodeLimited();
	}
	
	/*** 输入过程中改变 **/
	class PhoneNumberTextWatcher implements TextWatcher {

		private int lastLength = 0;

		private int currentLength = 0;

		private char[] formattedChars;

		private boolean textChanged = false;

		private int cursorPosition = 0;

		private StringBuffer digitsBuffer = new StringBuffer();

		private int spaceCount = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Records the length and space count before the edit; afterTextChanged compares them
			// with the new spacing to move the cursor.
			lastLength = s.length();
			if (digitsBuffer.length() > 0) {
				digitsBuffer.delete(0, digitsBuffer.length());
			}
			spaceCount = 0;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == ' ') {
					spaceCount++;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
			currentLength = charSequence.length();
			// digitsBuffer was emptied in beforeTextChanged, so after this append it holds exactly
			// the new full text.
			digitsBuffer.append(charSequence.toString());
			// Reformats only when the length changed and exceeds 3 characters. The flag also stops
			// recursion: setText in afterTextChanged re-enters here while textChanged is true,
			// which flips it to false, so the nested afterTextChanged does nothing.
			if (currentLength != lastLength && 3 < currentLength
					&& !textChanged) {
				textChanged = true;
			} else {
				textChanged = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (textChanged) {
				cursorPosition = mPhoneNum.getSelectionEnd();
				
				int index = 0;
				while (index < digitsBuffer.length()) {
					if (digitsBuffer.charAt(index) == ' ') {
						digitsBuffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				// Inserting into the growing buffer yields 3-4-4 groups: "12345678901" becomes
				// "123 45678901" at index 3, then "123 4567 8901" at index 8; index 13 applies
				// only to longer input.
				int spaceCountNew = 0;
				for (int i = 0; i < digitsBuffer.length(); i++) {
					if (i == 3 || i == 8 || i == 13) {
						digitsBuffer.insert(i, ' ');
						spaceCountNew++;
					}
				}

				// Moves the cursor past newly added spaces, e.g. typing the 4th digit gives 0
				// spaces before and 1 after, so the cursor goes from 4 to 5.
				if (spaceCountNew > spaceCount) {
					cursorPosition += (spaceCountNew - spaceCount);
				}

				formattedChars = new char[digitsBuffer.length()];
				digitsBuffer.getChars(0, digitsBuffer.length(), formattedChars,
						0);
				String resultStr = digitsBuffer.toString();
				int maxPhoneNumLength = getResources().getInteger(
						R.integer.max_phonenum);
				String withoutBlankStr = resultStr.replace(" ", "");
				// Cuts the text to max_phonenum digits plus the inserted spaces.
				if (withoutBlankStr.length() > maxPhoneNumLength) {
					resultStr = resultStr.substring(0, maxPhoneNumLength
							+ spaceCountNew).trim();
				}
				// Submit is enabled only at exactly 11 digits; this runs only when the text was
				// reformatted.
				if (resultStr.replace(" ", "").length() == 11) {
					mSubmit.setEnabled(true);
				} else {
					mSubmit.setEnabled(false);
				}
				// Clamps the cursor so setSelection stays within the new text.
				if (cursorPosition > resultStr.length()) {
					cursorPosition = resultStr.length();
				} else if (cursorPosition < 0) {
					cursorPosition = 0;
				}
				mPhoneNum.setText(resultStr);
				Selection.setSelection(mPhoneNum.getText(), cursorPosition);

				textChanged = false;
			}
		}
	}
}
