/*
 * Acts as an authorization screen that another app starts for a result. After DELAY milliseconds
 * it returns the stored token and appid with RESULT_OK, or, if no credentials are stored, opens
 * the login screen for a result. A successful login leads to another delay and then the
 * credentials, and any other login result returns RESULT_CANCELED. The cancel button sets
 * mCancelled, so a pending delayed step returns nothing, and the confirm button in the cancel
 * dialog returns RESULT_CANCELED.
 */
package com.lormevio.lottery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.utils.AppConfig;

/**
 * 第三方登录认证. 
 * 从参数中获取申请方应用名，向其回传token和appid凭证
 *
 */

public class ThirdPartLoginActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The wait in milliseconds before each delayed step, passed to postDelayed.
	 */
	private static final int DELAY = 2000;
	private static final int REQUEST_CODE = 0;
	TextView mCancelBtn;
	TextView mLoginTip;
	/**
	 * Checked by startAuthorize, so a delayed run that fires after cancel returns no credentials
	 * and the screen waits for the dialog.
	 */
	private boolean mCancelled;
	PopTextDialog mCancelDialog;
	private String mAppName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thirdpartlogin);
		mCancelBtn = (TextView) findViewById(R.id.cancel);
		mLoginTip = (TextView)findViewById(R.id.tip);
		mCancelBtn.setOnClickListener(this);
		mAppName = getIntent().getStringExtra("appname");
		if(!TextUtils.isEmpty(mAppName)){
			mLoginTip.setText("正在登录"+mAppName);
		}
		checkLogin();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel:
			mCancelled = true;
			showCancelDialog();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login waits DELAY and then authorizes. Any other result, including backing
		// out of login, cancels the whole request.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE){
			mCancelBtn.postDelayed(new Runnable() {
				@Override
				public void run() {
					startAuthorize();
				}
			}, DELAY);
		}else{
			cancelAuthorize();
		}
	}
	
	private void checkLogin() {
		// Both branches post through the cancel button's view, so the delayed steps run on the UI
		// thread.
		if(!AppConfig.getInstance(this).hasAtlCredentials()){
			mCancelBtn.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					showToast("请先登录");
					gotoLogin();
				}
			}, DELAY);
		}else{
			mCancelBtn.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					startAuthorize();
				}
			}, DELAY);
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, NewLoginActivity.class);
		intent.putExtra("login_source", 27);
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	private void startAuthorize() {
		// After a cancel this does nothing and leaves the activity open until the dialog is
		// confirmed.
		if(!mCancelled){
			AppConfig config = AppConfig.getInstance(this);
			String atlToken = config.getAtlToken();
			String atlAppId = config.getAtlAppId();
			Intent intent = new Intent();
			intent.putExtra("token", atlToken);
			intent.putExtra("appid", atlAppId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void cancelAuthorize() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private void showCancelDialog() {
		// The dialog is built once and shown again on later cancel taps.
		if(mCancelDialog == null){
			PopTextDialog.Builder builder = new PopTextDialog.Builder(this);
			builder.setMessage("您取消了登录授权，要授权才可以登录哦~");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					cancelAuthorize();
				}
			});
			mCancelDialog = builder.create();
		}
		mCancelDialog.show();
	}
}
