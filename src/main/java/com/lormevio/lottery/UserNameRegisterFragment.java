/*
 * Registers by user name in two steps. The fragment checks the name and password locally, then
 * asks the server through NickNameCheckTask whether the name is free. onClick stores the trimmed
 * name and password in fields and starts the task. The task replies to mHandler, which reads those
 * same fields when it opens the mobile-binding screen with them. The submit button is enabled only
 * by the text watchers. An eye icon toggles password masking and writes the choice to
 * SharedPreferences.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lormevio.net.NickNameCheckTask;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户名注册 Fragment
 */
public class UserNameRegisterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "UserNameRegisterFragment";

    private ImageView mUsrPwdClear;
    private EditText mEtPwd;
    private Button mSubmit;
    private EditText mUserName;
    /**
     * Set on each confirm tap and read later by mHandler on code 51, so they hold the values of
     * the most recent submission.
     */
    private String username;
    private String pwd;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * The SharedPreferences file and the key under which the password-visibility flag is written.
     */
    private static final String PREFS_NAME = "Userinfo";
    private static final String USER_PWD_OPEN = "userpwdopen";
    /**
     * true means the password is masked; it starts true and is flipped by the eye icon.
     */
    private boolean mPwdFlag = true;
    /**
     * The host activity's Intent extras, captured in onCreate and forwarded unchanged to the next
     * registration screen; null when the Intent had none.
     */
    private Bundle mTouzhuBundle;

    /**
     * Message codes from NickNameCheckTask: 51 continues registration, 2 shows msg.obj as a toast,
     * and 52 shows it in a dialog. The loading indicator from checkNickName is hidden first for
     * every code. A reply that comes after the fragment has left its screen is dropped.
     */
    private Utility.ActivityHandler mHandler = new Utility.ActivityHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            hideLoadingProgress();
            switch (msg.what) {
                case 51:
                    // FLAG_ACTIVITY_NEW_TASK is set, and the next screen receives the name and
                    // password under the keys "nickname" and "pwd".
                    Intent intent = new Intent(getContext(), RegisterBindMobileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("nickname", username);
                    intent.putExtra("pwd", pwd);
                    if (mTouzhuBundle != null) {
                        intent.putExtras(mTouzhuBundle);
                    }
                    startActivity(intent);
                    break;
                case 2:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    break;

                case 52:
                    if (msg.obj != null) {
                        DialogUtils.showAlertDialog(getContext(), "温馨提示", msg.obj.toString(), "确定");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTouzhuBundle = getActivity().getIntent().getExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_name_register, container, false);
        // The editor is created here before initView, because the eye-icon handler in onClick
        // commits through mEditor. Mode 0 is Context.MODE_PRIVATE.
        mSharedPreferences = getActivity().getSharedPreferences(PREFS_NAME, 0);
        mEditor = mSharedPreferences.edit();
        initView(view);
        return view;
    }

    private void initView(View view) {

        mUsrPwdClear = (ImageView) view.findViewById(R.id.usercenter_pwd_clear);
        mEtPwd = (EditText) view.findViewById(R.id.et_mima);
        mUsrPwdClear.setOnClickListener(this);
        mSubmit = (Button) view.findViewById(R.id.confirm);
        mSubmit.setOnClickListener(this);
        mUserName = (EditText) view.findViewById(R.id.et_username);

        //注册协议
        view.findViewById(R.id.register_xieyi).setOnClickListener(this);

        // Editing the name enables submit when both fields are non-empty. Editing the password
        // requires a non-empty name and at least 4 password characters. The result therefore
        // depends on which field changed last; onClick still enforces the full rules.
        mUserName.addTextChangedListener(new TextWatcher() {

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
                String usrsure = s.toString();
                if (usrsure.length() > 0) {
                    int pwdsure = mEtPwd.getText().length();
                    if (pwdsure > 0 && s.length() >= 0) {
                        mSubmit.setEnabled(true);
                    } else {
                        mSubmit.setEnabled(false);
                    }
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });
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
                int usersure = mUserName.getText().length();
                if (usersure > 0 && s.length() >= 4) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });

        // The first icon follows mPwdFlag, which is true here, so the masked-state icon is shown.
        if (mPwdFlag) {
            mUsrPwdClear.setImageResource(R.drawable.yan);
        } else {
            mUsrPwdClear.setImageResource(R.drawable.kaiyan);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics SDK can track page sessions.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //用户注册
            case R.id.confirm:
                // The checks run in this order: network, name format, then password rules. Each
                // failure shows a toast and returns before any server request.
                if (!Utility.isNetworkAvailable(getActivity())) {
                    showToast(getString(R.string.network_not_connected));
                    return;
                }
                username = mUserName.getText().toString().trim();
                //判断是否符合格式
                if (!checkUserNameLegal(username)) {
                    showToast(getContext().getString(R.string.user_name_ilegal));
                    return;
                }
                pwd = mEtPwd.getText().toString().trim();
                //密码合法性检查
                if (TextUtils.isEmpty(pwd) || pwd.length()<6 || pwd.length()>20
                        || pwd.contains(" ")
                        || Utility.containsPatternOne(pwd)
                        || !Utility.isValidPassword(pwd)) {
                    showToast(getString(R.string.user_pwd_illegal));
                    // Focuses the password field, puts the cursor at the end and raises the
                    // keyboard so the user can correct it.
                    mEtPwd.requestFocus();
                    mEtPwd.setSelection(mEtPwd.length());
                    Utility.showSoftInput(getActivity(), mEtPwd);
                    return;
                }

                Utility.hideSoftInput(getActivity(), view);

                //检查昵称是否被占用
                checkNickName(username);
                MobclickAgent.onEvent(getContext(),
                        "register_username");//注册统计的自定义事件

                break;

            //点击显示密码
            case R.id.usercenter_pwd_clear: // 密码显示
                // Switching the transformation method shows or masks the text; the cursor is then
                // moved back to the end of the input.
                if (mPwdFlag) {
                    mPwdFlag = false;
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
                // commit writes the new flag to the preferences file synchronously before the
                // click returns.
                mEditor.putBoolean(USER_PWD_OPEN, mPwdFlag);
                mEditor.commit();
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
                break;

            case R.id.register_xieyi:
                // Opens the agreement page, passing the URL from AppConfig under "url".
                Intent intent = new Intent(getContext(), TouzhuXieyiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", AppConfig.getInstance(getActivity()).getConstantUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void checkNickName(String nickName) {
        showLoadingProgress();
        String checkNickNamrUrl = AppConfig.getInstance(getActivity()).getCheckUserNickUrl();
        new NickNameCheckTask(getContext(), mHandler, checkNickNamrUrl, nickName).startTask();
    }

    /**
     * The name must pass Utility.isFullMatchThree and count 4 to 16 characters by getLen; for
     * example "abc" counts 3 and is rejected.
     */
    protected boolean checkUserNameLegal(String username) {
        if (Utility.isFullMatchThree(username)) {
            int len = getLen(username);
            return len >= 4 && len <= 16;
        }
        return false;
    }

    /**
     * 用户名长度
     *
     * @param value 用户名
     * @return 用户名长度
     */
    private int getLen(String value) {
        int valueLength = 0;
        String chinese = "[\\u4e00-\\u9fa5]+";
        Pattern pattern = Pattern.compile(chinese);

        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            Matcher matcher = pattern.matcher(temp);
            if (matcher.matches()) {
                // 中文字符长度为1
                valueLength += 1;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are assigned only in onCreateView, so this relies on a view having been
        // created.
        mUserName.setText("");
        mEtPwd.setText("");

    }

}
