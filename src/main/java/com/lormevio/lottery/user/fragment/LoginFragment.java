/*
 * Drives the account login screen: password login, a first-launch landing view, and the Alipay
 * quick-login chain. Password login goes from gotoLogin through a LoginRunnable that reports back
 * to mHandler as message 10001; code "0" leads to dealLoginSuccess, which saves credentials and
 * routes by the caller's LOGIN_SOURCE extra. Quick login starts in getQuickLogin: message 48 hands
 * the server's auth info to alipayAuth, whose worker thread posts 115, and a successful 115 calls
 * checkAuthCode, whose request answers with 46, 47, 49, 50 or 52. The user-name field and its
 * drop-down of saved names are kept in step by UserNameTextWatcher, which clears the password
 * whenever the name changes.
 */
package com.lormevio.lottery.user.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.utils.AuthResult;
import com.alipay.sdk.app.AuthTask;
import com.baidu.android.pushservice.PushManager;
import com.lormevio.activation.ActivationReporter;
import com.lormevio.data.ZfbResponseData;
import com.lormevio.data.UserNameRecord;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.ChupiaoMingxiActivity;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.DingdanDetailActivity;
import com.lormevio.lottery.FragmentUserCenter;
import com.lormevio.lottery.NewForgetPwdActivity;
import com.lormevio.lottery.NewRegisterActivity;
import com.lormevio.lottery.QuickLoginBindAccountActivity;
import com.lormevio.lottery.QuickLoginBindMobileActivity;
import com.lormevio.lottery.QuickLoginSetNameActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.utils.ShadowViewHelper;
import com.lormevio.lottery.user.widget.CustomBottomPopupWindow;
import com.lormevio.lottery.user.widget.UserNameSelectPopupwindow;
import com.lormevio.net.SignedAuthRequest;
import com.lormevio.net.LoginRunnable;
import com.lormevio.net.AlipayAuthCodeThread;
import com.lormevio.ui.CleanableEditText;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";
    /**
     * Bundle key whose int value, read in dealLoginSuccess, picks the screen opened after a
     * successful password login.
     */
    public static final String LOGIN_SOURCE = "login_source";
    /**
     * Broadcast action sent after both password and quick login succeed.
     */
    public static final String LOGININ_SUCCESS = "com.lormevio.lottery.loginsuccess";
    private CleanableEditText mUsrName;
    private EditText mUsrPwd;
    private AppConfig mConfig;
    private LoginRunnable mLoginRunnable;
    private SignedAuthRequest mQuickLoginThread;
    private AlipayAuthCodeThread mDoAlipayAuthCodeThread;
    /**
     * True when Utility.getAppType() is not 0; picks the shorter title and the alternative
     * first-login layout.
     */
    private boolean isNotSelfType;
    /**
     * Extras of the hosting activity's intent, captured in onCreate; forwarded to the register
     * screen and to the post-login destination.
     */
    private Bundle mBundle;
    private PopupWindow mPopup;
    private CustomBottomPopupWindow mPopupWindow;
    private UserNameRecordControl nameControl;
    private UserNameSelectPopupwindow mUserNameSelectMenu;
    private View divider;
    private UserNameTextWatcher userNameTextWatcher;
    private View loginview;
    private View register_lab;
    private View viewContainer;
    private View titlecontainer;
    private FrameLayout noUserOrFirstIn;
    private View loginSubmit;
    private View otherFirstLoginView;
    private ActivityManager am;
    /**
     * Set when the first-login landing view is shown and reset by hidFirstLoginView.
     */
    private boolean isFirstLogin = false;
    private ImageView ballimg1;
    private ImageView ballimg2;
    private ImageView ballimg3;
    private ImageView ballimg4;
    private ImageView ballimg5;
    /**
     * Five clones of one idle animation, one per ball image; they repeat forever, so
     * cancleAnimator must stop them when the landing view is left or the fragment is destroyed.
     */
    private AnimatorSet set1;
    private AnimatorSet set2;
    private AnimatorSet set3;
    private AnimatorSet set4;
    private AnimatorSet set5;
    /**
     * Receives results from the request objects that are handed this handler, and from the
     * alipayAuth worker, on the thread that created the handler.
     */
    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Results arriving once the fragment is no longer visible are dropped, so none of the
            // cases below touch the activity or views of a hidden or detached fragment.
            if (!isVisible()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    hideLoadingProgress();
                    DialogUtils.showRequestFailedDialog(getActivity());
                    break;
                case 2:
                    hideLoadingProgress();
                    DialogUtils.showTransferErrorDialog(getActivity(), null);
                    break;
                // Password-login result; msg.obj carries a status code string where "0" means
                // success.
                case 10001: {
                    hideLoadingProgress();
                    if (msg.obj == null) {
                        showToast(getString(R.string.login_failed));
                        break;
                    }
                    HashMap<String, String> map;
                    // Known failure codes first log an analytics event whose map holds a failure
                    // reason, then each code gets its own toast or popup.
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        map = new HashMap<>();
                        switch (msg.obj.toString()) {
                            case "-1":
                                map.put("失败原因", "为保证账户安全，请重新输入账户密码登录");
                                MobclickAgent.onEvent(getContext(), "login_putong_fail", map);
                                break;
                            case "1":
                                map.put("失败原因", "账户已禁用");
                                MobclickAgent.onEvent(getContext(), "login_putong_fail", map);
                                break;
                            case "1010":
                                map.put("失败原因", "账户不存在");
                                MobclickAgent.onEvent(getContext(), "login_putong_fail", map);
                                break;
                            case "1011":
                                map.put("失败原因", "登录失败,密码错误");
                                MobclickAgent.onEvent(getContext(), "login_putong_fail", map);
                                break;
                            case "1013":
                                map.put("失败原因", "您的手机号已与多个购彩账户绑定，请使用用户名登录后到个人中心开启手机号登录。");
                                MobclickAgent.onEvent(getContext(), "login_putong_fail", map);
                                break;
                        }
                        if ("-1".equals(msg.obj.toString())) {
                            showToast("为保证账户安全，请重新输入账户密码登录");
                        } else if ("1".equals(msg.obj.toString())) {
                            showToast(getString(R.string.login_failed_forbidden));
                        } else if ("1010".equals(msg.obj.toString())) {
                            showToast(getString(R.string.login_failed_nothatusr));
                        } else if ("1011".equals(msg.obj.toString())) {
                            showToast(getString(R.string.login_failed_pwderror));
                        } else if ("1013".equals(msg.obj.toString())) {
                            showHintPopupWindow();
                        } else if ("0".equals(msg.obj.toString())) {
                            String usrName = mUsrName.getText().toString().trim();
                            ActivationReporter.appendLog(getActivity(), "02", usrName);
                            dealLoginSuccess(usrName);
                        } else if (!"2".equals(msg.obj.toString())) {
                            showToast(getString(R.string.friendly_error_toast));
                        }
                        if ("2".equals(msg.obj.toString())) {
                            hideLoadingProgress();
                            showToast(getString(R.string.login_failed));
                        }
                    } else {
                        showToast(getString(R.string.login_failed));
                    }
                    hideLoadingProgress();
                    break;
                }
                // Result string from AuthTask posted by alipayAuth; parsed into status, result
                // code and auth code.
                case 115:
                    Logger.debug(TAG, "MSG_SDK_AUTH_FLAG");
                    if (msg.obj != null && !TextUtils.isEmpty(((String) msg.obj))) {
                        AuthResult authResult = new AuthResult((String) msg.obj);
                        if (authResult == null) {
                            showToast("授权出错");
                        } else {
                            authResult.getResult();
                            // Only when both returned values equal "9000" and "200" is the value
                            // from getAuthCode() sent to the server by checkAuthCode; any other pair counts
                            // as a failed authorization.
                            if (TextUtils.equals(authResult.getResultStatus(), "9000")
                                    && TextUtils.equals(authResult.getResultCode(), "200")) {
                                Logger.verbose(TAG, "MSG_SDK_AUTH_FLAG code = " + authResult.getAuthCode());
                                //授权成功
                                showLoadingProgress();
                                checkAuthCode(authResult.getAuthCode());
                            } else {
                                Logger.warn(TAG, "授权失败！");
                                hideLoadingProgress();
                                showToast("授权失败");
                            }
                        }
                    } else {
                        showToast("授权出错");
                    }
                    break;
                // Carries the auth info string that is passed to the SDK; this is the step that
                // getQuickLogin's SignedAuthRequest leads into.
                case 48:
                    hideLoadingProgress();
                    Logger.debug(TAG, "MSG_QUICK_LOGIN_VALIDATE");
                    alipayAuth((String) msg.obj);
                    break;
                // Quick-login success: marks the session as an Alipay login and not a WeChat one,
                // records the name with type 0 and no password, and returns RESULT_OK to the
                // caller.
                case 47:
                    MobclickAgent.onEvent(getContext(), "zhifubao_quicklogin_success");
                    hideLoadingProgress();
                    UserCenterFragment.needRefresh = true;
                    // The quick-login name is read from mConfig here, while the saved record below
                    // uses FragmentUserCenter.mLoginUserName.
                    String zfb_username = mConfig.getUserName();
                    Utility.setZfbLogin(getActivity(), true);
                    Utility.setWeixinLogin(getActivity(), false);
                    // if push is turned on, a tag will be registered
                    if (mConfig.isAwardAutoPush()) {
                        refreshPushTag(zfb_username); //注册推送TAG
                    }
                    Logger.debug(TAG, "usrename :" + zfb_username);
                    // Stored as the quick-login name next to the regular name in mConfig.
                    mConfig.setQuickLoginUserName(zfb_username);
                    getActivity().setResult(Activity.RESULT_OK);
                    UserNameRecord record = new UserNameRecord();
                    record.setUserName(FragmentUserCenter.mLoginUserName);
                    record.setType(0);
                    record.setPassword(""); // 支付宝直接登录的不再记录密码
                    record.setLoginTime(System.currentTimeMillis());
                    nameControl.saveRecord(record);
                    // The refresh broadcasts are sent only when the success dialog is dismissed.
                    DialogUtils.showMessageDialog(getActivity(),
                            getString(R.string.login_success), new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    getActivity().sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
                                    getActivity().sendBroadcast(new Intent(LOGININ_SUCCESS));
                                }
                            }
                    );
                    break;
                // First quick login: opens the bind-mobile screen with the server's
                // ZfbResponseData and the "first" marker.
                case 49:
                    MobclickAgent.onEvent(getContext(), "zhifubao_quicklogin_first");
                    hideLoadingProgress();
                    if (msg.obj != null) {
                        ZfbResponseData zfb = (ZfbResponseData) msg.obj;
                        // 跳转到绑定手机号界面
                        Intent bind_mobile = new Intent(getActivity(), QuickLoginBindMobileActivity.class);
                        bind_mobile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bind_mobile.putExtra("ZFB_LOGIN_TIME", "first");
                        bind_mobile.putExtra("source", QuickLoginBindMobileActivity.ZFB_LOGIN); // 2：支付宝
                        bind_mobile.putExtra("ZFB", zfb); // 传递服务器返回的支付宝数据
                        startActivity(bind_mobile);
                    }
                    break;
                // Second quick login: opens the same bind-mobile screen, passing only the account
                // name and the "second" marker.
                case 50:
                    MobclickAgent.onEvent(getContext(), "zhifubao_quicklogin_second");
                    if (msg.obj != null) {
                        String zfb_Account = (String) msg.obj;
                        // 跳转到绑定手机号界面
                        Intent bind_mobile = new Intent(getActivity(), QuickLoginBindMobileActivity.class);
                        bind_mobile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bind_mobile.putExtra("ZFB_LOGIN_TIME", "second");
                        bind_mobile.putExtra("source", QuickLoginBindMobileActivity.ZFB_LOGIN); // 2：支付宝
                        bind_mobile.putExtra("username", zfb_Account); // 用户名
                        startActivity(bind_mobile);
                    }
                    hideLoadingProgress();
                    break;
                // With at least one entry in getDatas() the user picks an existing account to
                // bind; with none they set a new lottery account name.
                case 52:
                    MobclickAgent.onEvent(getContext(), "zhifubao_quicklogin_first");
                    if (msg.obj != null) {
                        ZfbResponseData zfb = (ZfbResponseData) msg.obj;
                        if (zfb.getDatas() != null && zfb.getDatas().size() > 0) {
                            // 跳转到绑定账户界面
                            Intent bind_account = new Intent(getActivity(), QuickLoginBindAccountActivity.class);
                            bind_account.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            bind_account.putExtra("source", QuickLoginBindAccountActivity.ZFB_LOGIN); //2：支付宝
                            bind_account.putExtra("ZFB", zfb); // 传递服务器返回的支付宝数据
                            startActivity(bind_account);
                        } else {
                            // 跳转到设置购彩账号界面
                            Intent setname = new Intent(getActivity(), QuickLoginSetNameActivity.class);
                            setname.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            setname.putExtra("source", QuickLoginSetNameActivity.ZFB_LOGIN); //2：支付宝
                            setname.putExtra("ZFB", zfb); // 传递服务器返回的支付宝数据
                            startActivity(setname);
                        }
                    }
                    hideLoadingProgress();
                    break;
                // Quick-login failure whose msg.obj text is shown to the user as is and logged as
                // the failure reason.
                case 46:
                    hideLoadingProgress();
                    Utility.setPasswordNotSet(getActivity(), false);
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        showToast(msg.obj.toString());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("失败原因", msg.obj.toString());
                        MobclickAgent.onEvent(getContext(), "zhifubao_quicklogin_fail", map);
                    }
                    break;

            }
        }
    };

    /**
     * Finishes a password login: clears the quick-login and password-not-set flags, refreshes push
     * tags, broadcasts a data refresh, saves the credentials and shows a success dialog whose
     * dismissal routes on.
     */
    private void dealLoginSuccess(String userName) {
        if (mConfig.isAwardAutoPush()) {
            refreshPushTag(userName);
        }
        Utility.setZfbLogin(getActivity(), false);
        Utility.setPasswordNotSet(getActivity(), false);
        Utility.setWeixinLogin(getActivity(), false);
        // 广播通知刷新购彩中心数据
        getActivity().sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
        // 更新用户信息
        updateUserInfo(true);
        MobclickAgent.onEvent(getContext(), "login_putong_success");
        DialogUtils.showMessageDialog(getActivity(), getString(R.string.login_success),
                new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Carries the original extras along so the target screen gets the same
                        // context the login was opened with.
                        Intent intent = new Intent();
                        if (mBundle != null) {
                            intent.putExtras(mBundle);
                            // getInt returns 0 when the key is missing, which falls to default and
                            // only broadcasts success.
                            int login_source = mBundle.getInt(LOGIN_SOURCE);
                            switch (login_source) {
                                case 20:
                                case 22:
                                case 23:
                                    intent.setClass(getActivity(), DingDanActivity.class);
                                    startActivity(intent);
                                    break;
                                case 24:
                                    intent.setClass(getActivity(), DingdanDetailActivity.class);
                                    startActivity(intent);
                                    break;
                                case 29:
                                    intent.setClass(getActivity(), DingDanActivity.class);
                                    // Static flag set before the order screen starts, so that
                                    // screen can tell this login came from the web top-up path
                                    // (source 29).
                                    DingDanActivity.mIsFromWEB_ChongZhi = true;
                                    startActivity(intent);
                                    break;
                                case 26:
                                    // Source 26 opens no screen; it only broadcasts a refresh to
                                    // the web view.
                                    getActivity().sendBroadcast(new Intent("com.lormevio.webactivity.REFRESHACTION"));
                                    break;
                                case 32:
                                    intent.setClass(getActivity(), ChupiaoMingxiActivity.class);
                                    startActivity(intent);
                                    break;

                                default:
                                    break;
                            }
                        }
                        getActivity().sendBroadcast(new Intent(LOGININ_SUCCESS));
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the extras are ready before any view callback uses them.
        mBundle = getActivity().getIntent().getExtras();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mConfig and nameControl are set before initView because initFirstLoginView and
        // loadUserInfo both read them.
        View rootView = inflater.inflate(R.layout.new_login_fragment, container, false);
        mConfig = AppConfig.getInstance(getActivity());
        nameControl = UserNameRecordControl.getInstance(getActivity());
        // 初始化view
        initView(rootView, inflater);
        // Runs after initView so the user-name watcher already exists and can be detached while
        // the saved name is filled in.
        loadUserInfo();
        return rootView;
    }

    /**
     * 初始化View
     *
     * @param rootView
     */
    private void initView(View rootView, LayoutInflater inflater) {
        viewContainer = rootView.findViewById(R.id.new_login_all_container);
        TextView title = (TextView) rootView.findViewById(R.id.new_login_title);
        titlecontainer = rootView.findViewById(R.id.new_login_title_container);
        int appType = Utility.getAppType();
        // App type 0 keeps the default title and the animated landing layout; any other type gets
        // the plain landing layout.
        isNotSelfType = appType != 0;
        if (isNotSelfType) {
            title.setText("账户登录");
        }
        // Kept for getAvailMemoryInfo, which decides whether the landing animation runs.
        am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        viewContainer.setOnClickListener(this);
        rootView.findViewById(R.id.new_login_cancle).setOnClickListener(this);
        register_lab = rootView.findViewById(R.id.new_login_register_lab);
        register_lab.setOnClickListener(this);
        loginview = rootView.findViewById(R.id.new_login_view_container);
        mUsrName = (CleanableEditText) rootView.findViewById(R.id.login_name_edt);
        // Mode 0 makes the watcher react to user-name edits; the password field gets its own
        // watcher in mode 1.
        userNameTextWatcher = new UserNameTextWatcher(0);
        mUsrName.addTextChangedListener(userNameTextWatcher);
        // Touching the name field always restores the full saved-name list before showing it,
        // undoing any earlier filtering; returning false lets normal touch handling continue.
        mUsrName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mUserNameSelectMenu != null) {
                    mUserNameSelectMenu.resetRecords();
                }
                showUserNameSelectMenu();
                return false;
            }
        });
        mUsrName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideUserNameSelectMenu();
                }
            }
        });
        mUsrPwd = (EditText) rootView.findViewById(R.id.login_pwd_edt);
        mUsrPwd.addTextChangedListener(new UserNameTextWatcher(1));
        divider = rootView.findViewById(R.id.divder_1);
        loginSubmit = rootView.findViewById(R.id.new_login_submit);
        loginSubmit.setOnClickListener(this);
        // Stays disabled until the password field has text; the password watcher and
        // hidFirstLoginView keep it in sync.
        loginSubmit.setEnabled(false);
        rootView.findViewById(R.id.login_help).setOnClickListener(this);
        noUserOrFirstIn = (FrameLayout) rootView.findViewById(R.id.new_login_no_username_view);
        // 是第一次登录 或者没有用户名记录
        initFirstLoginView(inflater);
    }

    /**
     * 没有用户名记录时显示首次登录界面，否则直接显示登录界面
     */
    private void initFirstLoginView(LayoutInflater inflater) {
        // The landing view is shown only when there is no saved name record and no stored user
        // name.
        int recordCount = nameControl.getAllRecords().size();
        if (recordCount > 0 || !TextUtils.isEmpty(mConfig.getUserName())) {// 有用户名记录
            hidFirstLoginView();
        } else {
            showFirstLoginView();
            isFirstLogin = true;
            noUserOrFirstIn.setVisibility(View.VISIBLE);
            loginview.setVisibility(View.INVISIBLE);
            register_lab.setVisibility(View.GONE);
            loginSubmit.setVisibility(View.INVISIBLE);
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (isNotSelfType) {
                // Inflated without a parent because it is added to noUserOrFirstIn at the end of
                // this branch.
                otherFirstLoginView = inflater.inflate(R.layout.new_first_login_othertype_view, null);
                imageLoader.displayImage("drawable://" + R.drawable.login_register_bg, (ImageView) otherFirstLoginView.findViewById(R.id.login_fragment_bg_view));
                otherFirstLoginView.findViewById(R.id.new_login_register).setOnClickListener(this);
                otherFirstLoginView.findViewById(R.id.new_login_login).setOnClickListener(this);
            } else {
                otherFirstLoginView = inflater.inflate(R.layout.new_first_login_view, null);
                otherFirstLoginView.findViewById(R.id.new_login_phone_register).setOnClickListener(this);
                View login_button = otherFirstLoginView.findViewById(R.id.new_login_button);
                login_button.setOnClickListener(this);
                ballimg1 = (ImageView) otherFirstLoginView.findViewById(R.id.ball_view_img_1);
                ballimg2 = (ImageView) otherFirstLoginView.findViewById(R.id.ball_view_img_2);
                ballimg3 = (ImageView) otherFirstLoginView.findViewById(R.id.ball_view_img_3);
                ballimg4 = (ImageView) otherFirstLoginView.findViewById(R.id.ball_view_img_4);
                ballimg5 = (ImageView) otherFirstLoginView.findViewById(R.id.ball_view_img_5);
                imageLoader.displayImage("drawable://" + R.drawable.ballview_1, ballimg1);
                imageLoader.displayImage("drawable://" + R.drawable.ballview_2, ballimg2);
                imageLoader.displayImage("drawable://" + R.drawable.ballview_3, ballimg3);
                imageLoader.displayImage("drawable://" + R.drawable.ballview_4, ballimg4);
                imageLoader.displayImage("drawable://" + R.drawable.ballview_5, ballimg5);

                // Heap limit and heap already taken, in MB; the free figure is only logged.
                int vmMax = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;//最大可用
                int vmMemory = (int) Runtime.getRuntime().totalMemory() / 1024 / 1024;//已获得
                long vmFree = (int) Runtime.getRuntime().freeMemory() / 1024 / 1024;//内存中未使用
                Logger.warn(TAG, "最大可用内存：" + vmMax + ", 已获得内存：" + vmMemory + ", 内存中未使用内存：" + vmFree + ", getAvailMemoryInfo() :" + getAvailMemoryInfo());
                // The animation starts only when free system memory exceeds the heap limit by over
                // 300 MB and the heap still has more than 80 MB of room. Example: 1500 MB free,
                // limit 512, taken 100 gives 988 and 412, so it runs; 700 MB free gives 188 and it
                // does not.
                if (getAvailMemoryInfo() - vmMax > 300 && (vmMax - vmMemory) > 80) {
                    Logger.warn(TAG, "可以执行动画！");
                    set1 = getAnimator();
                    // Clones carry the same child animators and timings; each clone gets its own
                    // ball as target in setAnimatorSet.
                    set2 = set1.clone();
                    set3 = set1.clone();
                    set4 = set1.clone();
                    set5 = set1.clone();
                    setAnimatorSet(set1, ballimg1, 1);
                    setAnimatorSet(set2, ballimg2, 2);
                    setAnimatorSet(set3, ballimg3, 3);
                    setAnimatorSet(set4, ballimg4, 4);
                    setAnimatorSet(set5, ballimg5, 5);
                }
                // Draws the landing login button with a white background, a pale shadow and 4 dp
                // rounded corners, offset by 1 dp on both axes.
                new ShadowViewHelper.ShadowBuilder(login_button).setShadowColor(Color.parseColor("#fdffe8e6")).setBgColor(Color.WHITE).
                        setBgPressedColor(getResources().getColor(R.color.login_button_bg_pressed)).setShadowRadius((float) Utility.dip2px(getActivity(), 4.0f)).setCornerRadius((float) Utility.dip2px(getActivity(), 4.0f)).
                        setShadowSize(Utility.dip2px(getActivity(), 4.0f)).setShadowDx(Utility.dip2px(getActivity(), 1.0f)).setShadowDy(Utility.dip2px(getActivity(), 1.0f)).build();
            }
            noUserOrFirstIn.addView(otherFirstLoginView);
        }
    }

    /**
     * Staggers the balls by 500 ms per step, so balls 1 to 5 start after 500, 1000, 1500, 2000 and
     * 2500 ms.
     */
    private void setAnimatorSet(AnimatorSet set, View view, int delay) {
        set.setTarget(view);
        set.setStartDelay(delay * 500);
        set.start();
    }

    /**
     * 取消所有动画
     */
    private void cancleAnimator() {
        if (set1 != null && set1.isRunning()) set1.cancel();
        if (set2 != null && set2.isRunning()) set2.cancel();
        if (set3 != null && set3.isRunning()) set3.cancel();
        if (set4 != null && set4.isRunning()) set4.cancel();
        if (set5 != null && set5.isRunning()) set5.cancel();
    }

    /**
     * Builds one idle animation with no target yet: a gentle scale pulse and a drift of up to 20
     * px each way.
     */
    private AnimatorSet getAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // 放大缩小
        float values[] = {1f, 1.06f, 1f, 0.94f, 1f};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(null, "scaleX", values);
        // Each axis uses a different duration (9100, 8900, 10000, 9700 ms), so the four motions
        // slowly drift out of phase instead of moving in lockstep.
        scaleX.setDuration(9100);
        // A repeat count of -1 is infinite, and repeat mode 2 plays each cycle backwards after
        // forwards.
        scaleX.setRepeatCount(-1);
        scaleX.setRepeatMode(2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(null, "scaleY", new float[]{1f, 1.05f, 1f, 0.95f, 1f});
        scaleY.setDuration(8900);
        scaleY.setRepeatCount(-1);
        scaleY.setRepeatMode(2);
        //平移
        ObjectAnimator translationX = ObjectAnimator.ofFloat(null, "translationX", new float[]{1f, 20f, 1f, -20, 1f});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(null, "translationY", new float[]{1f, 20f, 1f, -20, 1f});
        translationX.setDuration(10000);
        translationX.setRepeatCount(-1);
        translationX.setRepeatMode(2);
        translationY.setDuration(9700);
        translationY.setRepeatCount(-1);
        translationY.setRepeatMode(2);
        animatorSet.playTogether(scaleX, scaleY, translationX, translationY);
        return animatorSet;
    }

    /**
     * Routes every click target set up in initView and initFirstLoginView; both landing-view login
     * buttons only reveal the normal login form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_login_register:
                gotoRegister();
                break;
            case R.id.new_login_login:
            case R.id.new_login_button:
                // 登录
                hidFirstLoginView();
                break;
            case R.id.new_login_phone_register:
                // 手机注册
                gotoRegister();
                break;
            case R.id.new_login_all_container:
                hideUserNameSelectMenu();
                break;
            case R.id.new_login_cancle:
                onBackClick();
                break;
            case R.id.new_login_register_lab:
                gotoRegister();
                break;
            case R.id.new_login_submit:
                MobclickAgent.onEvent(getContext(), "login_putong");
                // Hides the keyboard before the request so the loading progress is not covered.
                dealInputMethod();
                gotoLogin();
                break;
            case R.id.login_help:
                dealInputMethod();
                showHelpPop();
                break;
        }
    }

    /**
     * Switches from the landing view to the login form, syncs the submit button with the password
     * field and stops the ball animations, which would otherwise keep running while hidden.
     */
    private void hidFirstLoginView() {
        isFirstLogin = false;
        noUserOrFirstIn.setVisibility(View.GONE);
        loginSubmit.setVisibility(View.VISIBLE);
        loginSubmit.setEnabled(mUsrPwd.length() > 0);
        titlecontainer.setBackgroundColor(Color.WHITE);
        loginview.setVisibility(View.VISIBLE);
        register_lab.setVisibility(View.VISIBLE);
        // 动画消毁

        cancleAnimator();

    }

    private void showFirstLoginView() {
        noUserOrFirstIn.setVisibility(View.VISIBLE);
        loginview.setVisibility(View.GONE);
        register_lab.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard every time the screen comes back to the front.
        dealInputMethod();
        MobclickAgent.onResume(getActivity()); // 页面统计
    }

    /**
     * 获得系统剩余可用内存（MB）
     */
    private int getAvailMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        int availableMegs = (int) (mi.availMem / 1048576);// 将获取的内存大小规格化
        return availableMegs;
    }

    /**
     * Builds the bottom help menu once and reuses it; action 0 opens password recovery and action
     * 1 shows the customer-service dialog with the configured phone.
     */
    private void showHelpPop() {
        if (mPopupWindow == null) {
            mPopupWindow = new CustomBottomPopupWindow(getActivity()).setTitle("若忘记用户名，您可以联系在线客服进行处理")
                    .setListAction(new CustomBottomPopupWindow.OnActionItemClickListener() {
                        @Override
                        public void onActionItemClickListener(CharSequence actionName, int actionPo) {
                            if (actionPo == 0) {
                                startActivity(new Intent(getActivity(), NewForgetPwdActivity.class));
                            } else if (actionPo == 1) {
                                Utility.showCustomerServiceDialog(getActivity(), mConfig.getKefuPhoneDisplay());
                            }
                        }
                    }, "忘记密码", "联系客服");
        }
        mPopupWindow.show();
    }

    /**
     * Starts the quick-login chain; its reply arrives on mHandler, and case 48 passes it on to
     * alipayAuth.
     */
    public void getQuickLogin() {
        // Does nothing while a request is still running; a finished request that reports
        // shouldRetry is cancelled before being replaced.
        if (mQuickLoginThread == null || !mQuickLoginThread.isRunning()) {
            if (mQuickLoginThread != null && mQuickLoginThread.shouldRetry()) {
                mQuickLoginThread.onCancelled();
                mQuickLoginThread = null;
            }
            mQuickLoginThread = new SignedAuthRequest(getActivity(), mHandler,
                    mConfig.getZfbAuthInfoUrl());
            mQuickLoginThread.enqueue();
        }
    }

    /**
     * 验证输入并进行登录
     */
    private void gotoLogin() {
        // Checks network first, then that name and password are non-empty, each failure stopping
        // with its own toast or dialog.
        if (Utility.isNetworkAvailable(getActivity())) {
            String usrName = mUsrName.getText().toString().trim();
            String pwd = mUsrPwd.getText().toString();
            if (TextUtils.isEmpty(usrName)) {
                showToast(getString(R.string.login_input_usrname_error));
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.login_input_pwd_error));
                return;
            }
            Utility.hideSoftInput(getActivity(), getView());//隐藏软键盘

            // Only one login request at a time: a tap while one is running does nothing, and a
            // finished one is cancelled and dropped before the new one.
            if (null == mLoginRunnable || !mLoginRunnable.isRunning()) {
                if (null != mLoginRunnable) {
                    mLoginRunnable.onCancelled();
                }
                mLoginRunnable = null;
                showLoadingProgress();

                String localPwd = mConfig.getUserPwd();
                String deviceID = mConfig.getDeviceId();
                boolean needEnc = true;
                // When the field still holds exactly the value stored in mConfig, such as the one
                // loadUserInfo filled in, needEnc is false; anything the user typed anew is sent
                // with needEnc true.
                if (null != localPwd && localPwd.equals(pwd)) {
                    needEnc = false;
                }
                String loginUrl = mConfig.getLoginUrl();
                mLoginRunnable = new LoginRunnable(getActivity(), mHandler, loginUrl, usrName, pwd,
                        deviceID, needEnc);
                mLoginRunnable.enqueue();
            }
        } else {
            DialogUtils.showNetworkUnavailableDialog(getActivity());
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Prefills the form from the stored name and password, putting focus and cursor in the
        // password field.
        String usrName = mConfig.getUserName();
        String pwd = mConfig.getUserPwd();
        Logger.debug(TAG, "USER ID:" + usrName);
        if (!TextUtils.isEmpty(usrName)) {
            // The watcher is detached while the saved name is set, because a name change would
            // clear the password and pop the name list.
            mUsrName.removeTextChangedListener(userNameTextWatcher);
            mUsrName.setText(usrName);
            mUsrName.addTextChangedListener(userNameTextWatcher);
            mUsrPwd.requestFocus();
            mUsrPwd.setSelection(mUsrPwd.length());
        }
        if (!TextUtils.isEmpty(pwd)) {
            mUsrPwd.setText(pwd);
            mUsrPwd.setSelection(mUsrPwd.length());
        }
    }

    /**
     * 显示手机号绑定多个购彩账户的提示
     */
    private void showHintPopupWindow() {
        Button gotoButton = null;
        TextView instruction = null;
        View view = getActivity().getLayoutInflater().inflate(R.layout.phone_num_hint_popup, null);
        // A new popup and view are built on every call, so the listeners below always refer to the
        // views now on screen.
        if (null == mPopup || (null == gotoButton && null == instruction)) {
            int height = getResources().getDisplayMetrics().heightPixels;
            mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            instruction = (TextView) view.findViewById(R.id.instruction);

            Button closeButton = (Button) view.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopup.dismiss();
                }
            });
            gotoButton = (Button) view.findViewById(R.id.goto_btn);
        }
        instruction.setText(getResources().getString(R.string.login_failed_bindtoomany));
        gotoButton.setText("用户名登录");
        // Dismisses the popup and selects the whole name so the user can type a user name over the
        // phone number.
        gotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                mUsrPwd.clearFocus();
                mUsrName.selectAll();
            }
        });
        // Anchored to the new view's window token; the popup fills the screen, so only the
        // vertical gravity matters.
        mPopup.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);

    }

    /**
     * Called with true after a successful password login: stores a salted MD5 digest of the
     * trimmed password, both as a type-1 name record and, when it differs from the stored one, in
     * mConfig. With false it clears the stored password and saves a type-0 record with no
     * password.
     */
    private void updateUserInfo(boolean isLogin) {
        if (isLogin) {
            String oldpwd = mConfig.getUserPwd();
            String newPwd = mUsrPwd.getText().toString().trim();
            String usrName = mUsrName.getText().toString().trim();
            // Both values come from the same input and the same call, so the stored password and
            // its display form are equal.
            String pwd = Utility.md5Digest(
                    mUsrPwd.getText().toString().trim() + "PASSWORD_SALT_PLACEHOLDER",
                    false);
            String pwdshwo = Utility.md5Digest(
                    mUsrPwd.getText().toString().trim() + "PASSWORD_SALT_PLACEHOLDER",
                    false);
            // 存表
            UserNameRecord record = new UserNameRecord();
            record.setUserName(usrName);
            record.setPassword(pwd);
            record.setPasswordShow(pwdshwo);
            record.setType(1);
            record.setLoginTime(System.currentTimeMillis());
            nameControl.saveRecord(record);
            if (!TextUtils.isEmpty(usrName) && !TextUtils.isEmpty(pwd)) {
                // Compares the typed text with the stored value; when the field held the prefilled
                // value, the saved credentials are left as they are.
                if (!newPwd.equals(oldpwd)) {
                    mConfig.saveUserCredentials(usrName, pwd, pwdshwo);
                }
                // The user name is saved even when the password was unchanged, so loadUserInfo
                // finds it on the next launch.
                mConfig.setUserName(usrName);
            }
            Logger.debug(TAG, "username:" + usrName);
        } else {
            mConfig.clearUserPwd();
            String usrName = mUsrName.getText().toString().trim();
            // 存表
            UserNameRecord record = new UserNameRecord();
            record.setUserName(usrName);
            record.setPassword("");
            record.setPasswordShow("");
            record.setType(0);
            record.setLoginTime(System.currentTimeMillis());
            nameControl.saveRecord(record);
        }
    }

    /**
     * 跳转到注册页面
     */
    private void gotoRegister() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
    }


    /**
     * 校验支付宝授权码
     */
    private void checkAuthCode(String authCode) {
        if (mDoAlipayAuthCodeThread == null || !mDoAlipayAuthCodeThread.isRunning()) {
            if (mDoAlipayAuthCodeThread != null && mDoAlipayAuthCodeThread.shouldRetry()) {
                mDoAlipayAuthCodeThread.onCancelled();
                mDoAlipayAuthCodeThread = null;
            }
            mDoAlipayAuthCodeThread = new AlipayAuthCodeThread(getActivity(), mHandler,
                    mConfig.getZfbLormevioAccountUrl(), authCode);
            mDoAlipayAuthCodeThread.enqueue();
        }
    }


    /**
     * 注册tag
     */
    private void refreshPushTag(String zfb_username) {
        List<String> tags = new ArrayList<String>();
        tags.add(zfb_username);
        List<String> tags_del = new ArrayList<String>();
        String old_username = mConfig.getOldUserName();
        if (!TextUtils.isEmpty(old_username)) {
            Logger.info(TAG, "删除旧的用户名TAG:" + old_username);
            tags_del.add(old_username);
        }
        if ((tags_del != null) && (tags_del.size() > 0))
            PushManager.delTags(getActivity(), tags_del);
        PushManager.setTags(getActivity(), tags);
    }

    /**
     * AuthTask.auth blocks until the SDK finishes, so it runs on a new thread; the raw result goes
     * back to the handler as message 115 for parsing on the handler's thread.
     */
    private void alipayAuth(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(getActivity());
                //获取授权的结果
                final String result = authTask.auth(authInfo);
                Message msg = new Message();
                msg.what = 115;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Hides the keyboard and the name list, then hands back handling to the host; the cast
     * requires the host to be NewLoginActivity.
     */
    public void onBackClick() {
        dealInputMethod();
        hideUserNameSelectMenu();
        ((NewLoginActivity) getActivity()).onBackClick();
    }

    /**
     * 显示下拉选择用户名窗口
     */
    private void showUserNameSelectMenu() {
        if (mUserNameSelectMenu == null) {
            mUserNameSelectMenu = new UserNameSelectPopupwindow(getActivity());
            mUserNameSelectMenu.setOnSelectListener(new UserNameSelectPopupwindow.OnUserNameSelectListener() {

                @Override
                public void onSelect(UserNameRecord record) {
                    super.onSelect(record);
                    Logger.info(TAG, "ontiemclick UserNameRecord = " + record.toString());
                    if (mUsrName != null) {
                        mUsrName.setText(record.getUserName());
                        // Clearing the stored password means the next gotoLogin sends whatever is
                        // typed with needEnc true, since it can no longer match a stored value.
                        mConfig.setUserPwd(null);
                        mConfig.setNewPwd(null);
                    }
                    if (mUsrPwd != null) {
                        if (mUsrPwd.length() > 0) {
                            mUsrPwd.setText("");
                        }
                        mUsrPwd.requestFocus();
                    }

                }
            });
        }
        // Shown only when hidden and holding at least one record, anchored right under the divider
        // below the name field.
        if (!mUserNameSelectMenu.isShowing() && !mUserNameSelectMenu.isRecordEmpty()) {
            mUserNameSelectMenu.showAsDropDown(divider, 0, 0);
        }
    }

    /**
     * 关闭用户名选择窗口
     */
    private void hideUserNameSelectMenu() {
        if (mUserNameSelectMenu != null && mUserNameSelectMenu.isShowing()) {
            mUserNameSelectMenu.dismiss();
        }
    }

    /**
     * 用户输入密码状态检查
     */
    private void refreshUserPwdLoginSumbit() {
        // 密码输入框
        if (mUsrPwd.length() > 0) {
            loginSubmit.setEnabled(true);
        } else {
            loginSubmit.setEnabled(false);
        }
    }

    /**
     * 用户名输入状态检查
     */
    private void refreshUserNameHideListView(Editable mEditable) {
        if (mUsrName.length() > 0) {
            if (mUsrPwd.length() > 0) {
                // 根据用户名变化情况清空密码
                mUsrPwd.setText("");
            }
            if (mEditable != null && !TextUtils.isEmpty(mEditable.toString())) {
                if (mUserNameSelectMenu != null) {
                    // Runs only after the menu has been created once by a touch or an earlier
                    // call; before that, typing shows no suggestions.
                    ArrayList<UserNameRecord> links = mUserNameSelectMenu.filterRecords(mEditable
                            .toString());
                    if (links.size() > 0) {
                        mUserNameSelectMenu.setRecords(links);
                        showUserNameSelectMenu();
                    } else {
                        hideUserNameSelectMenu();
                    }
                }
            } else {
                hideUserNameSelectMenu();
            }
        } else {
            mUsrName.requestFocus();
            if (mUserNameSelectMenu != null) {
                mUserNameSelectMenu.resetRecords();
            }
            showUserNameSelectMenu();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses every popup and stops the endless animations before the fragment goes, so none
        // outlive its views.
        dealInputMethod();
        hideUserNameSelectMenu();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        cancleAnimator();
        mPopupWindow = null;
        super.onDestroy();
    }

    /**
     * 退出输入法
     */
    private void dealInputMethod() {
        try {
            // 退出输入法
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Logger.warn(TAG, e.toString());
        }
    }

    /**
     * 用户名，密码输入框监听类
     */
    class UserNameTextWatcher implements TextWatcher {

        private int mode;

        public UserNameTextWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            if (mode == 1) {
                refreshUserPwdLoginSumbit();
            }
            if (mode == 0) {
                refreshUserNameHideListView(mEditable);
            }
        }

    }

}
