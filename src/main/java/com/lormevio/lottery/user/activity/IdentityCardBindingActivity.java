/*
 * Collects a real name and ID card number, checks them locally, then confirms the account login
 * password before sending a BindIdCardRequest whose result comes back through mHandler. onCreate
 * reads the intent extras before building the views. The submit click stores the trimmed name and
 * number in fields that bindingIdCard and dealSuccess reuse later. If no password is set yet, the
 * user is sent to set one instead of seeing the check dialog. After a successful bind, the
 * dismissal of the success dialog updates the cached user-center data and picks the next screen
 * from the intent flags.
 */
package com.lormevio.lottery.user.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.BindingBankCardActivity;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.NewForgetPwdActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.RedActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.net.BindIdCardRequest;
import com.lormevio.ui.TwoButtonDialog;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

public class IdentityCardBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * BIND_TYPE carries one of these codes; BINDTYPE_NONE is the default when the extra is absent,
     * and 11 to 14 each select a different broadcast after a successful bind.
     */
    public static final String BIND_TYPE = "BIND_TYPE";
    public static final int BINDTYPE_NONE = 10;

    public static final int BINDTYPE_LIANLIAN = 11;
    public static final int BINDTYPE_LIANDONG = 12;
    public static final int BINDTYPE_SHENGFUTONG = 13;
    public static final int BindTYPE_AINONG = 14;

    public static final String OPTION_FROM_BINDCARD = "OPTION_FROM_BINDCARD";
    public static final String OPTION_FROM_RECHARGE = "OPTION_FROM_RECHARGE";

    private EditText edtFullName; // 真实姓名
    /**
     * fullName and idCard are captured on submit and read again by the request and the success
     * routing, so they must not be reassigned between those steps.
     */
    private String fullName;
    private EditText edtIdCard;
    private String idCard;

    private boolean mIsShowKami;
    private AppConfig mConfig;
    private EditText mCheckPassword;
    /**
     * Created lazily on first use and then reused, so its listeners are set up only once.
     */
    private Dialog mCheckDialog;
    private String password;
    private boolean mIsFromBindCard;
    private boolean mIsFromRecharge;
    /**
     * Makes back navigation show a warning dialog and sends the user to DingDanActivity after
     * success.
     */
    private boolean isFrom55Reg = false;
    /**
     * Only the value "102" changes behaviour: it triggers a web refresh broadcast after success.
     */
    private String from55to = null;
    private Dialog warn55RegDialog;

    private int mBindType;
    private Button mSubmit;
    private TextView tvSetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identitycard_binding);
        mConfig = AppConfig.getInstance(getApplicationContext());
        Intent intent = getIntent();
        // Must run before initViews; with a null intent every flag keeps its default and the bind
        // type stays 0, not BINDTYPE_NONE.
        dealIntent(intent);
        initViews();
    }

    private void dealIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        mIsShowKami = intent.getBooleanExtra("CPS_SHOW_KAMI", false);
        mIsFromBindCard = intent.getBooleanExtra(OPTION_FROM_BINDCARD, false);
        mIsFromRecharge = intent.getBooleanExtra(OPTION_FROM_RECHARGE, false);
        isFrom55Reg = intent.getBooleanExtra("FLAG_NEW_REG_55", false);
        from55to = intent.getStringExtra("FLAG_NEW_REG_55_HAD_DONE");
        mBindType = intent.getIntExtra(BIND_TYPE,BINDTYPE_NONE);
    }

    private void initViews() {
        TextView title = findViewById(R.id.label_center);
        title.setText(getString(R.string.bind_identity_card));
        title.setOnClickListener(this);
        
        edtFullName = findViewById(R.id.full_name_edt);
        edtIdCard = findViewById(R.id.identity_card_edt);

        edtFullName.addTextChangedListener(new FormInputWatcher());
        edtIdCard.addTextChangedListener(new FormInputWatcher());
        
        mSubmit = findViewById(R.id.bind_idcard_submit);
        mSubmit.setOnClickListener(this);
        // Stays disabled until FormInputWatcher sees text in both fields.
        mSubmit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                onBackClick();
                break;
            case R.id.bind_idcard_submit:
                // The watcher checks untrimmed text, so input made only of spaces enables the
                // button but fails the empty check here.
                fullName = edtFullName.getText().toString().trim();
                idCard = edtIdCard.getText().toString().trim();
                if (TextUtils.isEmpty(fullName)) {
                    showToast(R.string.full_name_input_hint);
                } else if(!fullName.matches("[\\u4e00-\\u9fa5·•●.]+")){
                    showToast(R.string.full_name_input_hint2);
                } else if(TextUtils.isEmpty(idCard)){
                    showToast(R.string.identity_card_input_hint);
                } else {
                    // Normalises a lowercase check digit, for example "11010519491231002x" becomes
                    // "11010519491231002X", and that uppercase value is what gets sent and cached.
                    if(!TextUtils.isEmpty(idCard) && idCard.contains("x")){
                        idCard = idCard.replaceAll("x","X");
                    }
                    // 简单的校验只进行长度校验
                    if (idCard.length() < 15 || idCard.length() > 20) {
                        showToast("身份证号码不合法，请输入正确的身份证号");
                    }
                    else {
                        Utility.hideKeyboard(this);
                        dealPasswordSetDialog();
                    }
                }
                break;
            // The password dialog's submit button uses this activity as its listener, so it
            // arrives here.
            case R.id.tikuan_check_submit:
                password = mCheckPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入账户登录密码");
                } else {
                    Utility.hideSoftInput(this, mCheckPassword);
                    // The dialog is dismissed before the request starts; a failed bind needs a new
                    // submit to open it again.
                    mCheckDialog.dismiss();
                    bindingIdCard();
                }
                break;
        }
    }

    private void dealPasswordSetDialog() {
        // When no password exists, the button in this dialog leads to PasswordSetActivity and the
        // check dialog is not shown.
        if (Utility.isPasswordNotSet(this)) {
            DialogUtils.showDialog(this, "设置登录密码", "为保证您账户安全，绑定身份证前，\n请先设置账户登录密码", "设置密码", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoSetPasswordPage();
                }
            });
        } else {
            showCheckPasswordDialog();
        }
    }

    private void bindingIdCard() {
        if (Utility.isNetworkAvailable(this)) {
            // The progress indicator is hidden in mHandler once a message arrives.
            showLoadingProgress();
            String url = mConfig.getModifyUrl();
            // The request reports back to mHandler with what 1 or 2 on error and 176 on success.
            BindIdCardRequest request = new BindIdCardRequest(this, mHandler, url, fullName, password, idCard);
            request.execute();
        } else {
            showToast(R.string.network_not_connected);
        }
    }

    /**
     * 校验账户登录密码
     */
    private void showCheckPasswordDialog() {
        if (mCheckDialog == null) {
            mCheckDialog = new Dialog(this, R.style.dialog);
            mCheckDialog.setContentView(R.layout.drawmoney_check_password_dialog);
            TextView pop_title = mCheckDialog.findViewById(R.id.pop_title);
            pop_title.setText(R.string.bind_identity_card_check);

            mCheckPassword = mCheckDialog.findViewById(R.id.tikuan_check_password);
            tvSetPassword = mCheckDialog.findViewById(R.id.tikuan_check_forgetpwd);
            tvSetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoForgetPasswordPage();
                }
            });

            mCheckDialog.findViewById(R.id.tikuan_check_submit).setOnClickListener(this);

            mCheckDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Utility.showSoftInput(IdentityCardBindingActivity.this, mCheckPassword);
                }

            });

        }

        // Clears any password left over from an earlier attempt, because the dialog instance is
        // reused.
        mCheckPassword.setText("");
        mCheckDialog.show();
        // The dialog takes 80% of the display width, for example 864 px on a 1080 px display, and
        // the attributes are set after show().
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        Window window = mCheckDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = width; // 宽度设置为屏幕的80%
        window.setAttributes(p); // 设置生效
    }

    private void gotoForgetPasswordPage() {
        Intent forget = new Intent(IdentityCardBindingActivity.this, NewForgetPwdActivity.class);
        forget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(forget);
    }

    private void gotoSetPasswordPage() {
        Intent forget = new Intent(IdentityCardBindingActivity.this, PasswordSetActivity.class);
        forget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(forget);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    private void onBackClick() {
        Utility.hideKeyboard(this);
        // From the 55 registration flow, back asks for confirmation instead of closing straight
        // away.
        if (isFrom55Reg) {
            wran55Reg();
        } else {
            finish();
        }

    }

    /**
     * Both fields share this logic: every edit rechecks both fields, so a separate instance per
     * field gives the same result.
     */
    class FormInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Watchers are attached before mSubmit is assigned, so a text change before that point
            // would see null.
            if (mSubmit != null) {
                String name = edtFullName.getText().toString();
                String idCard = edtIdCard.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    mSubmit.setEnabled(false);
                } else {
                    mSubmit.setEnabled(true);
                }
            }
        }

    }

    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // When isStop() is true the message is dropped and hideLoadingProgress is never
            // called.
            if (isStop()) {
                return;
            }
            super.handleMessage(msg);
            hideLoadingProgress();
            switch (msg.what) {
                case 1:
                case 2:// 网络请求发生错误
                    // A null obj gives no toast, while an empty or "null" string falls back to the
                    // generic request error text.
                    if (null != msg.obj) {
                        if (TextUtils.isEmpty(msg.obj.toString()) || "null".equals(msg.obj.toString())) {
                            showToast(getString(R.string.exception_request_data));
                        } else {
                            showToast(msg.obj.toString());
                        }
                    }
                    break;
                case 176:// 绑定身份证

                    dealSuccess();

                    break;
                default:
                    break;
            }
        }
    };

    private void dealSuccess() {
        // The routing happens only when the success dialog is dismissed. Only the first matching
        // branch runs, so when both the bind-card and recharge flags are set, only the bank card
        // page opens.
        DialogUtils.showMessageDialog(this, "身份证\n绑定成功", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserCenterFragment.needRefresh = true;
                // Entered from the recharge screen before "我的" ever loaded there is no cached info.
                if (UserCenterFragment.userCenterInfo != null) {
                    UserCenterFragment.userCenterInfo.setRealName(fullName);
                    // The cached name is stored as plain text, while the ID number is stored
                    // through StringEncryptor.encrypt.
                    UserCenterFragment.userCenterInfo.setIdCard(StringEncryptor.encrypt(idCard));
                }
                // This broadcast is sent on every success, before any branch-specific navigation.
                sendBroadcast(new Intent("com.lormevio.action.BIND_IDSUCCESS_ACTION"));
                if (mIsFromBindCard) {
                    Intent intent = new Intent(IdentityCardBindingActivity.this, BindingBankCardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (mIsFromRecharge) {
                    sendBroadcast(new Intent("com.lormevio.actin.GOTORECHARGE_ACTION"));
                    finish();
                } else if (isFrom55Reg) {
                    Intent intent = new Intent(IdentityCardBindingActivity.this, DingDanActivity.class);
                    intent.putExtra("FLAG_NEW_REG_55", isFrom55Reg);
                    intent.putExtra("key_dingdan_title", "充值");
                    startActivity(intent);
                    finish();
                } else if (mIsShowKami) {
                    Intent intent = new Intent(IdentityCardBindingActivity.this, RedActivity.class);
                    intent.putExtra("CPS_SHOW_KAMI", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (getIntent().getBooleanExtra("SOURCE_WEB", false)) {
                    sendBroadcast(new Intent("com.lormevio.webactivity.REFRESHACTION"));
                    finish();
                } else if ("102".equals(from55to)) {
                    sendBroadcast(new Intent("com.lormevio.webactivity.REFRESHACTION"));
                    finish();
                } else if(BINDTYPE_LIANLIAN == mBindType){
                    sendBroadcast(new Intent("com.lormevio.actin.GOTOLIANLIANACTION"));
                    finish();
                } else if(BINDTYPE_LIANDONG == mBindType){
                    sendBroadcast(new Intent("com.lormevio.actin.GOTOLIANDONGACTION"));
                    finish();
                } else if(BINDTYPE_SHENGFUTONG == mBindType){
                    sendBroadcast(new Intent("com.lormevio.actin.GOTOSHENGFUTONG_ACTION"));
                    finish();
                } else if(BindTYPE_AINONG == mBindType){
                    sendBroadcast(new Intent("com.lormevio.actin.GOTOAINONG_ACTION"));
                    finish();
                } else {
                    gotoSuccessPage();
                }
            }
        });
    }

    private void gotoSuccessPage() {
        Intent intent = new Intent(this, IdentityCardDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BINDED_NAME", fullName);
        // Passes the uppercased, unencrypted number to the display screen.
        intent.putExtra("BINDED_ID_NUM", idCard);
        startActivity(intent);
        finish();
    }

    /**
     * 55活动参与取消提示
     */
    private void wran55Reg() {
        // A new dialog is built on each back press: "继续认证" only closes it, and "暂不参与" finishes the
        // activity.
        warn55RegDialog = new TwoButtonDialog.Builder(this).setTitle("提示").setMessage("若取消认证，将无法成功参与活动哦！")
                .setPositiveButton("继续认证", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        warn55RegDialog.dismiss();
                    }
                }).setNegativeButton("暂不参与", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        warn55RegDialog.setCanceledOnTouchOutside(true);
        warn55RegDialog.show();
    }
}
