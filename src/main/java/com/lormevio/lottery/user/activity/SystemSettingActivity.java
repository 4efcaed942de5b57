/*
 * Builds the user settings screen and sends taps to push settings, the upgrade dialog, product
 * feedback (limited per day), the about page, or logout. Logout checks a locally cached password
 * flag first. If the flag says no password is set, it asks the server through PwdFlagRequest. A
 * reply of "0" opens PasswordSetActivity; any other reply shows the logout popup, whose first item
 * sends a SimpleFlagRequest. Both requests report back through mHandler. Upgrade data is read once
 * in onCreate from the "AppStartInfo" preferences, and a broadcast receiver lets other code finish
 * this screen.
 */
package com.lormevio.lottery.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.request.PwdFlagRequest;
import com.lormevio.lottery.user.request.SimpleFlagRequest;
import com.lormevio.lottery.user.utils.FeedbackLimitUtils;
import com.lormevio.lottery.user.utils.LoginHelper;
import com.lormevio.lottery.user.widget.CustomBottomPopupWindow;
import com.lormevio.data.UpgradeInfo;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;
import com.umeng.socialize.UMShareAPI;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SystemSettingActivity";

    private TextView tvVersionHint;

    private RelativeLayout rlVersionCheck;

    private AppConfig mConfig;

    /**
     * Both network requests post their replies here, and every message first hides the loading
     * progress that was shown before the request. Because of that, even a reply with a code not
     * listed below still removes the spinner.
     */
    private WeakHandler mHandler = new WeakHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 1:
                case 2:
                    if(msg.obj != null){
                        // For codes 1 and 2, the text of msg.obj is shown as a toast. Empty text
                        // or the literal "null" is replaced by the generic request-error string,
                        // and a null obj shows nothing.
                        if(TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())){
                            showToast(getString(R.string.exception_request_data));
                        }else{
                            showToast(msg.obj.toString());
                        }
                    }
                    break;
                // Codes 1000, 9009 and 10000 all end in LoginHelper.logoutAndLogin.
                case 1000:
                    logout();
                    break;
                case 1001:
                    if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
                        showToast(msg.obj.toString());
                    }
                    break;
                case 176:
                    if(msg.obj != null){
                        // The reply carries the password flag as a string. "0" caches "not set"
                        // and opens the password page with source "logout". Any other value caches
                        // "set" and shows the logout menu, so later taps skip this query.
                        if("0".equals((String)msg.obj)){
                            Utility.setPasswordNotSet(SystemSettingActivity.this, true);
                            showToast("亲,请设置您的登录密码");

                            Intent intent = new Intent();
                            intent.setClass(SystemSettingActivity.this, PasswordSetActivity.class);
                            intent.putExtra("source","logout");
                            startActivity(intent);
                        } else {
                            Utility.setPasswordNotSet(SystemSettingActivity.this, false);
                            showLogoutMenu();
                        }
                    }
                    break;
                case 9009:
                case 10000:
                    logout();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemsetting);
        // This must be set before any request, because queryPasswordState and requestLogout both
        // read their URLs from it.
        mConfig = AppConfig.getInstance(this);
        initViews();
        // This runs after initViews, because setVersionHint writes to tvVersionHint and
        // rlVersionCheck.
        checkUpdateVersion();
        registerCloseReceiver();
    }

    private void initViews() {

        TextView title = (TextView) findViewById(R.id.label_center);
        title.setText(R.string.usercenter_setting);
        title.setOnClickListener(this);

        findViewById(R.id.setting_push_setting_rl).setOnClickListener(this);

        rlVersionCheck = (RelativeLayout) findViewById(R.id.setting_version_check_rl);
        rlVersionCheck.setOnClickListener(this);
        
        findViewById(R.id.setting_product_proposal_rl).setOnClickListener(this);
        findViewById(R.id.setting_about_us_rl).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);

        tvVersionHint = (TextView) findViewById(R.id.setting_version_check_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.setting_push_setting_rl:
                gotoPushSettingPage();
                break;
            case R.id.setting_version_check_rl:
                // version stays null unless checkUpdateVersion found a newer build, and in that
                // case the row is also disabled.
                if(version != null){
                    DialogUtils.showUpgradeDialog(this, version);
                }
                break;
            case R.id.setting_product_proposal_rl:
                // A true result shows the daily-limit notice instead of opening the feedback page.
                if(isNeedShowFeedbackSubmitCountDialog()){
                    DialogUtils.showMessageDialog(this, "温馨提示", "您的今日反馈次数已用完(每日10次)，请明天再来", "知道了");
                }else{
                    gotoProductFeedbackPage();
                }
                break;
            case R.id.setting_about_us_rl:
                gotoAboutUsPage();
                break;
            case R.id.setting_logout:
                // The cached flag decides whether the server must be asked before the logout menu
                // appears.
                if(Utility.isPasswordNotSet(SystemSettingActivity.this)){
                    queryPasswordState();
                } else {
                    showLogoutMenu();
                }
                break;
        }
    }

    private void queryPasswordState(){
        // The method returns before showing progress, so no handler message is needed to hide it.
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
            return;
        }

        showLoadingProgress();
        String url = mConfig.getDefaultPwdUrl();
        new PwdFlagRequest(this, mHandler, url).execute();
    }

    private CustomBottomPopupWindow mPopupWindow;
    private void showLogoutMenu(){

        // The popup is built once and reused, and only item index 0 ("退出") starts the logout
        // request.
        if (mPopupWindow == null) {
            mPopupWindow = new CustomBottomPopupWindow(this).setListAction(new CustomBottomPopupWindow.OnActionItemClickListener() {
                @Override
                public void onActionItemClickListener(CharSequence title, int index) {
                    switch (index) {
                        case 0:
                            requestLogout();
                            break;
                    }
                }
            }, "退出");
        }
        mPopupWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to UMShareAPI so its share and login flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void requestLogout() {
        if (!Utility.isNetworkAvailable(this)) {
            showToast(R.string.network_not_connected);
            return;
        }

        showLoadingProgress();
        String url = mConfig.getLoginOutUrl();
        // The reply arrives in mHandler, where the logout codes call logout().
        new SimpleFlagRequest(this, mHandler, url).execute();
    }

    // ### 版本更新 start ###

    private UpgradeInfo version;

    private static final String APP_UPGRADE_VERSION = "APP_UPGRADE_VERSION";
    private static final String APP_UPGRADE_URL = "APP_UPGRADE_URL";
    private static final String APP_UPGRADE_CONTENT = "APP_UPGRADE_CONTENT";
    private static final String APP_UPGRADE_TYPE = "APP_UPGRADE_TYPE";

    private static final String PREFS_NAME = "AppStartInfo";

    /**
     * The enabled state both styles the hint and stops the row from taking clicks when no upgrade
     * exists.
     */
    private void setVersionHint(boolean hasNewversion) {
        if (hasNewversion) {
            tvVersionHint.setText(R.string.has_new_version);
            tvVersionHint.setEnabled(true);
            rlVersionCheck.setEnabled(true);
        } else {
            tvVersionHint.setText(R.string.is_latest_version);
            tvVersionHint.setEnabled(false);
            rlVersionCheck.setEnabled(false);
        }
    }

    private void gotoPushSettingPage() {
        Intent intent = new Intent(this, PushSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void checkUpdateVersion() {

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys default to version 0, an empty URL and content, and type "0". Because of
        // that, the type check fails only when an empty string was stored.
        int verCode = sharedPreferences.getInt(APP_UPGRADE_VERSION, 0);
        int appVerCode = Utility.getVersionCode(getApplicationContext());
        String upgradeUrl = sharedPreferences.getString(APP_UPGRADE_URL, "");
        String upgradeContent = sharedPreferences.getString(APP_UPGRADE_CONTENT, "");
        String upgradeType = sharedPreferences.getString(APP_UPGRADE_TYPE, "0");
        // For example, a stored code of 25 against an installed code of 24, with a non-empty URL
        // and content, builds an UpgradeInfo and enables the row. A stored code of 24 shows
        // "latest version" instead.
        if (verCode > appVerCode && !TextUtils.isEmpty(upgradeUrl) && !TextUtils.isEmpty(upgradeContent) && !TextUtils.isEmpty(upgradeType)) {
            version = new UpgradeInfo();
            version.setVersionCode(verCode);
            version.setContent(upgradeContent);
            version.setType(upgradeType);
            version.setUrl(upgradeUrl);
            setVersionHint(true);
        } else {
            setVersionHint(false);
        }
    }
    // ### 版本更新 end ###
    
    //根据本地指定记录检查是否需要展示对话框
    private boolean isNeedShowFeedbackSubmitCountDialog(){
    	// The stored count and time keys go to FeedbackLimitUtils together with a daily limit of
    	// 10, which matches the text of the notice dialog.
    	return FeedbackLimitUtils.checkSubmitLimit(this, "get_feedback_submit_count", 
    			"get_feedback_submit_time", 10);
    }

    /**
     * 意见反馈
     */
    private void gotoProductFeedbackPage() {
        Intent intent = new Intent(this, ProductFeedbackActivtiy.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoAboutUsPage() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void logout() {
       LoginHelper.logoutAndLogin(this);
    }

    // ============ 关闭广播接收器 ===============
    private CloseReceiver mCloseReceiver;

    /**
     * The receiver finishes this activity only for the action
     * "com.lormevio.lottery.closeactivity", and a null intent or any other action is ignored.
     */
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.lormevio.lottery.closeactivity".equals(action)) {
    	          finish();
            } 
            }
        }
    }

    private void registerCloseReceiver() {
        mCloseReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lormevio.lottery.closeactivity");
        // The receiver is registered in onCreate and paired with the unregisterReceiver call in
        // onDestroy.
        registerReceiver(mCloseReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
        // A showing popup is dismissed before the activity goes away, and the reference is dropped
        // so the popup is not held afterwards.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
        if (mCloseReceiver != null) unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
}
