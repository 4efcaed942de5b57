package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.net.ChangePasswordRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

/**
 * 设置登录密码：第三方登录等未设置过登录密码的账户（Utility.isPasswordNotSet）在退出登录、
 * 绑定身份证、提款前来此设置。成功后清除"未设置密码"标记并返回。
 */
public class PasswordSetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PasswordSetActivity";
    private EditText mPwd;

    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 176:
                    Utility.setPasswordNotSet(PasswordSetActivity.this, false);
                    showToast("登录密码设置成功");
                    finish();
                    break;
                case 1:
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
        setContentView(R.layout.activity_password_set);
        findViewById(R.id.password_set_back).setOnClickListener(this);
        findViewById(R.id.password_set_submit).setOnClickListener(this);
        mPwd = (EditText) findViewById(R.id.password_set_pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_set_back:
                finish();
                break;
            case R.id.password_set_submit:
                if (!Utility.isNetworkAvailable(this)) {
                    showToast(getString(R.string.network_not_connected));
                    return;
                }
                String pwd = mPwd.getText().toString().trim();
                // Same rule as the registration password.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20
                        || pwd.contains(" ") || Utility.containsPatternOne(pwd)
                        || !Utility.isValidPassword(pwd)) {
                    showToast(getString(R.string.user_pwd_illegal));
                    return;
                }
                Utility.hideSoftInput(this, mPwd);
                showLoadingProgress();
                new ChangePasswordRequest(this, mHandler,
                        AppConfig.getInstance(this).getSetNewPwdUrl(), "", pwd).start();
                break;
            default:
                break;
        }
    }
}
