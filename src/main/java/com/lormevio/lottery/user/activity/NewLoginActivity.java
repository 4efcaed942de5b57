package com.lormevio.lottery.user.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.LoginFragment;
import com.lormevio.lottery.user.utils.LoginHelper;

/**
 * 登录页：承载LoginFragment。
 * 登录成功（LoginFragment在提示框关闭后发出的loginsuccess广播）时返回RESULT_OK，
 * 由LoginHelper.onLoginSuccess标记"我的"需要刷新、按NeedSwitchToLotteryTab切到我的彩票并关闭本页。
 */
public class NewLoginActivity extends BaseActivity {

    private static final String TAG = "NewLoginActivity";
    private LoginFragment mLoginFragment;

    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewLoginActivity.this.setResult(Activity.RESULT_OK);
            LoginHelper.onLoginSuccess(NewLoginActivity.this,
                    getIntent().getBooleanExtra("NeedSwitchToLotteryTab", false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started with slide_in_from_bottom by its callers, so it leaves the same way.
        setNewPendingTransition(0, 0, 0, R.anim.slide_out_to_bottom);
        setContentView(R.layout.activity_new_login);
        if (savedInstanceState == null) {
            mLoginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.new_login_fragment_container, mLoginFragment).commit();
        } else {
            mLoginFragment = (LoginFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.new_login_fragment_container);
        }
        registerReceiver(mLoginReceiver, new IntentFilter(LoginFragment.LOGININ_SUCCESS));
    }

    @Override
    public void onBackPressed() {
        if (mLoginFragment != null) {
            mLoginFragment.onBackClick();
        } else {
            onBackClick();
        }
    }

    /**
     * 取消登录，关闭登录页
     */
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mLoginReceiver);
        super.onDestroy();
    }
}
