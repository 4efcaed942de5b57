/*
 * Drives the user-center tab: when the user has credentials it restores a UserCenterInfo cached as
 * JSON in shared preferences, then refreshes it with a UserInfoRequest. The result is rendered
 * into a pull-to-refresh list whose zoom header shows the user name and whose content header holds
 * the balance, red packet, preferential and account-security rows. Refreshes start from onResume
 * (when the static needRefresh flag is set), from pull-to-refresh, from tab selection and from
 * network reconnection. The request is given mHandler, which either renders and re-caches the data
 * or falls back to placeholders, retry dialogs or the login page. The static userCenterInfo,
 * needRefresh and needClearCash are public, so they can be set from outside this fragment;
 * onResume reads the flags to decide whether to wipe cached data before refreshing.
 */
package com.lormevio.lottery.user.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.activation.ActivationReporter;
import com.lormevio.adapters.AccountAdapter;
import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.AccountDetailActivity;
import com.lormevio.lottery.BaseFragment;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.NewsMsgActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.RedActivity;
import com.lormevio.lottery.drawmoney.activity.DrawMoneyBindingActivity;
import com.lormevio.lottery.drawmoney.activity.DrawMoneyTiKuanActivity;
import com.lormevio.lottery.user.model.UserCenterInfo;
import com.lormevio.lottery.user.activity.AccountSecurityActivity;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;
import com.lormevio.lottery.user.activity.LotteryRecordActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.activity.PreferentialActivity;
import com.lormevio.lottery.user.activity.SystemSettingActivity;
import com.lormevio.lottery.user.request.UserInfoRequest;
import com.lormevio.lottery.user.widget.CustomDialog;
import com.lormevio.lottery.user.widget.PullZoomHeaderRefreshListView;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.lormevio.utils.WeakHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, BottomTabOnclickListener, PullZoomHeaderRefreshListView.OnRefreshListener {

    /**
     * 用户初始信息
     */
    public static final String USERCENTERINFO = "USERCENTERINFO";
    /**
     * 刷新控制
     */
    public static boolean needRefresh = false;

    private static final String TAG = "UserCenterFragment";

    /**
     * 网络错误最大重试次数
     */
    private static final int MAX_REQUEST_COUNT = 3;

    /**
     * 最上一次登录
     */
    private static final String LASTLOGINKEY = "last_login";
    /**
     * 账户收支需读取
     */
    public static final String NEEDREADSHOUZHI = "needreadshouzhi";
    /**
     * 用户初始信息
     */
    public static final String USER_INFO_JSON = "USER_INFO_JSON";
    /**
     * 缓存金额控件最大宽度
     */
    public static final String MAXMONEYWIDTH = "MAXMONEYWIDTH";
    /**
     * 白名单等级
     */
    public static final String WHITELISTGRADE = "WHITELISTGRADE";

    /**
     * Shrink factor applied on each step of the font-size loop in setUserMoneyAutoText.
     */
    private static final float DEFAULT_PERCENT = 0.9f;
    /**
     * 第3个tab的引导页标识
     */
    private static final String GUIDE_USER_CENTER = "guide_user_center";
    private static final String GUIDE_USER_HEADER = "guide_user_header";
    /**
     * 金额格式化，千分位分隔，保留2位小数
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,##0.00");
    /**
     * Placeholder text shown wherever user data is missing; onResume also treats it as an empty
     * user name.
     */
    private static final String USER_INFO_DEFAULT = "--";
    /**
     * 需要清除缓存
     */
    public static boolean needClearCash = false;
    /**
     * 用户数据
     */
    public static UserCenterInfo userCenterInfo;

    /**
     * Shown only when the account is not fully bound, and hidden once both the ID card and the
     * mobile are bound.
     */
    private ImageView ivAccountFlag;
    /**
     * 用户金额
     */
    private TextView tvUserMoney;
    /**
     * 金额可见状态
     */
    private ImageView ivUserMoneyState;
    /**
     * 用户名
     */
    private TextView tvUserName;
    /**
     * 红包
     */
    private TextView tvRedpacketMoney;
    /**
     * 优惠
     */
    private TextView tvPreferentialMoney;
    /**
     * 账户安全
     */
    private TextView tvAccountState;
    /**
     * 加载进度
     */
    private ProgressBar mProgressBar;

    /**
     * 缓存控制
     */
    private AppConfig mConfig;
    private SharedPreferences mSharedPreferences;

    /**
     * 金额是否可见
     */
    private boolean isMoneyVisible;

    /**
     * 是否需要用本地保存的用户名设置用户名
     */
    public boolean needSetUserName = true;

    /**
     * 优惠ui
     */
    private View accountDivider;
    private View rlPreferential;

    /**
     * 页面是否可见
     */
    public boolean isVisibleToUser = false;

    private PullZoomHeaderRefreshListView mListView;
    private View mUserHeaderStub, mUserCenterStub;

    /**
     * Built lazily on the first retryable failure and then reused, so repeated failures never
     * stack several dialogs.
     */
    private CustomDialog retryDialog;
    /**
     * Starts at 1 and is reset to 1 on success, on logout and on the non-retry failure codes, so
     * it only counts consecutive retryable failures.
     */
    private int requestCount = 1;
    /**
     * The in-flight request, kept so that loadDataWithNetConnected can skip starting a duplicate
     * or cancel a finished one.
     */
    private UserInfoRequest doUserCenterRunnable;
    /**
     * Timestamp of the last successful load, set in handleMessage; loadUserData skips requests
     * made within 3000 ms of it, and its initial 0 lets the first call through.
     */
    private long tab3LeaveTime = 0;

    /**
     * Text size from the layout, captured before any shrinking so that each auto-size pass starts
     * from the original size.
     */
    private float mDefaultMoneySize;
    /**
     * Usable width for the balance text: read from preferences in onCreateView, then overwritten
     * by the first layout measurement.
     */
    private int maxMoneyWidth;

    private WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The progress bar is hidden for every message before dispatch. If credentials
            // vanished while the request ran, the payload is ignored and needClearCash makes the
            // next onResume wipe the cached info.
            setProgressBarVisiable(false);
            if (!mConfig.hasAtlCredentials()) {
                needClearCash = true;
                requestCount = 1;
                return;
            }
            switch (msg.what) {
                // Code 176 carries the fetched data in obj. Success resets the retry counter and
                // stamps tab3LeaveTime, which starts the 3-second window in which loadUserData
                // does nothing.
                case 176:

                    requestCount = 1;
                    Object obj = msg.obj;

                    tab3LeaveTime = System.currentTimeMillis();
                    // The instanceof test already rejects null, so any other payload is silently
                    // dropped and the current views stay as they are.
                    if (obj != null && obj instanceof UserCenterInfo) {
                        userCenterInfo = (UserCenterInfo) obj;
                        setUserCenterInfo();
                    }
                    break;

                // Code 1 falls back to placeholders first, and only offers a retry while the tab
                // is on screen; an off-screen failure leaves requestCount unchanged.
                case 1:

                    setUserEmptyInfo();
                    if (!isVisibleToUser) {
                        //tab已经不可见
                        Logger.i(TAG, "我的彩票页面不可见，不弹网络不佳提示弹出");
                        return;
                    }

                    // Trace from requestCount 1: the first three visible failures raise it to 2, 3
                    // and 4, each showing the retry dialog. The fourth sees 4 > 3, resets it to 1
                    // and shows the switch-network popup instead.
                    if (requestCount <= MAX_REQUEST_COUNT) {
                        requestCount++;
                        Logger.i(TAG, "重试次数：" + requestCount);
                        if (retryDialog == null) {
                            retryDialog = new CustomDialog.Builder(getContext())
                                    .setTitle(getString(R.string.dialog_title_common))
                                    .setMessage(getString(R.string.dialog_content_retry))
                                    .setPositiveButton(getString(R.string.dialog_action_retry), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The retry goes through loadUserData, so it does
                                            // nothing while offline or within 3 seconds of the
                                            // last successful load.
                                            loadUserData();
                                        }
                                    }).create();
                        }

                        if (!retryDialog.isShowing()) {
                            retryDialog.show();
                        }
                    } else {
                        requestCount = 1;
                        DialogUtils.showPopupDialog(getActivity(),
                                getString(R.string.dialog_title_common),
                                getString(R.string.dialog_content_switchnetwork),
                                getString(R.string.dialog_action_ok));
                    }
                    break;

                // Code 2 resets the retry counter instead of counting, and shows the server-error
                // dialog only when the tab is visible.
                case 2:

                    requestCount = 1;
                    setUserEmptyInfo();

                    if (!isVisibleToUser) {
                        //tab已经不可见
                        Logger.i(TAG, "我的彩票页面不可见，不弹服务器错误提示弹出");
                        return;
                    }

                    DialogUtils.showServerErrorDialog(getActivity(), null);
                    break;

                // Both codes reset the counter, blank the data and send the user to login, where
                // credentials are cleared.
                case 9009:
                case 10000:

                    requestCount = 1;
                    setUserEmptyInfo();
                    showToast(getContext().getString(R.string.login_again));
                    gotoLoginPage();
                    break;
            }
        }
    };

    /**
     * Arguments bundle is empty; it is attached only so that getArguments() is non-null.
     */
    public static UserCenterFragment newInstance() {
        Bundle bundle = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);

        // The shared static info is replaced by an empty object on each view creation, so data
        // from an earlier view is dropped before the cache is parsed.
        userCenterInfo = new UserCenterInfo();
        mConfig = AppConfig.getInstance(getActivity().getApplicationContext());
        mSharedPreferences = mConfig.getUserPrefs();

        mListView = (PullZoomHeaderRefreshListView) view.findViewById(R.id.usercenter_list);
        //header
        View header = inflater.inflate(R.layout.layout_usercenter_header, null);
        initZoomHeaderView(header);
        mListView.setZoomHeaderView(header);

        View content = inflater.inflate(R.layout.layout_usercenter_content, null);
        initContentView(content);

        mListView.addHeaderView(content, null, false);
        mListView.setParallaxEnabled(false);
        mListView.setOverScrollEnabled(true);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(null);

        // Cached width from a previous layout pass, used by setUserMoneyAutoText until the layout
        // listener measures the real width.
        maxMoneyWidth = mSharedPreferences.getInt(MAXMONEYWIDTH, 0);

        // 加载缓存
        if (mConfig.hasAtlCredentials()) {
            isMoneyVisible = mConfig.isMoneyVisible();
            String jsonObj = mSharedPreferences.getString(USER_INFO_JSON, null);
            Logger.i(TAG, "用户已登录，加载缓存...");
            // With no cached JSON nothing is rendered here; the views keep their layout defaults
            // until the refresh completes.
            if (!TextUtils.isEmpty(jsonObj)) {
                userCenterInfo = UserCenterInfo.toObject(jsonObj);
                if (userCenterInfo != null && !TextUtils.isEmpty(userCenterInfo.getUserName())) {
                    setUserCenterInfo();
                } else {
                    // If toObject returned null, setUserEmptyInfo leaves the views untouched
                    // because it acts only on a non-null info.
                    setUserEmptyInfo();
                }
            }

            // Set so that the following onResume fetches fresh data over the cached copy.
            needRefresh = true;
        }
        return view;
    }

    private void initZoomHeaderView(View header) {

        // The zoom header holds only the progress bar and the user name; every other field lives
        // in the content header.
        mProgressBar = ((ProgressBar) header.findViewById(R.id.local_progressbar));
        tvUserName = (TextView) header.findViewById(R.id.usercenter_header_username);
    }

    private void initContentView(View view) {

        view.findViewById(R.id.usercenter_money_rl).setOnClickListener(this);
        view.findViewById(R.id.usercenter_recharge).setOnClickListener(this);
        view.findViewById(R.id.usercenter_drawmoney).setOnClickListener(this);
        view.findViewById(R.id.usercenter_mylottery_rl).setOnClickListener(this);

        rlPreferential = view.findViewById(R.id.usercenter_preferential_rl);
        rlPreferential.setOnClickListener(this);
        accountDivider = view.findViewById(R.id.usercenter_account_divider);
        tvUserMoney = (TextView) view.findViewById(R.id.usercenter_money);
        ivUserMoneyState = (ImageView) view.findViewById(R.id.usercenter_money_state);
        ivUserMoneyState.setOnClickListener(this);
        tvRedpacketMoney = (TextView) view.findViewById(R.id.usercenter_redpacket_money);
        tvPreferentialMoney = (TextView) view.findViewById(R.id.usercenter_preferential_money);

        view.findViewById(R.id.usercenter_redpacket_rl).setOnClickListener(this);
        view.findViewById(R.id.usercenter_account_rl).setOnClickListener(this);
        view.findViewById(R.id.usercenter_service_rl).setOnClickListener(this);
        view.findViewById(R.id.usercenter_news_rl).setOnClickListener(this);
        view.findViewById(R.id.usercenter_setting_rl).setOnClickListener(this);

        ivAccountFlag = ((ImageView) view.findViewById(R.id.usercenter_account_flag));
        tvAccountState = (TextView) view.findViewById(R.id.usercenter_account_state);

        // Read before any auto-sizing has run, so this is the size defined by the layout.
        mDefaultMoneySize = tvUserMoney.getTextSize();

        final View moneyLl = view.findViewById(R.id.usercenter_money_ll);

        // Runs on the first layout pass to measure the real space: for example, a 600 px row with
        // a 48 px eye icon gives maxMoneyWidth 552, which is also persisted for the next
        // onCreateView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int moneyLayoutWidth = moneyLl.getWidth();
                int moneyIconWidth = ivUserMoneyState.getWidth();
                // Padding is zeroed so that the whole computed width is available to the text
                // itself.
                tvUserMoney.setPadding(0, 0, 0, 0);
                maxMoneyWidth = moneyLayoutWidth - moneyIconWidth;
                tvUserMoney.setMaxWidth(maxMoneyWidth);
                mSharedPreferences.edit().putInt(MAXMONEYWIDTH, maxMoneyWidth).apply();

                // The listener removes itself so the measurement happens once; API 16 renamed the
                // removal method, so older systems need the deprecated name.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing runs before the refresh check, so a logout wipes the cached name and money
        // before anything else. needSetUserName is re-armed so the stored name can be shown again.
        if (needClearCash) {
            Logger.i(TAG, "用户退出登录，请求清除缓存...");

            clearUserInfoCash();
            needClearCash = false;
            needSetUserName = true;
        }

        if (needRefresh) {
            // Without credentials a pending refresh becomes a redirect to login instead of a
            // request.
            if (!mConfig.hasAtlCredentials()) {
                Logger.i(TAG, "用户未登录，暂不刷新");
                gotoLoginPage();
            } else {
                // Until real data arrives, an empty or "--" name label is filled from the name
                // stored in AppConfig, and this happens at most once, until needSetUserName is
                // re-armed.
                if (needSetUserName && tvUserName != null) {
                    CharSequence userName = tvUserName.getText();
                    if (TextUtils.isEmpty(userName) || USER_INFO_DEFAULT.equals(userName)) {
                        String userName1 = mConfig.getUserName();
                        if (!TextUtils.isEmpty(userName1)) {
                            needSetUserName = false;
                            tvUserName.setText(userName1);
                        }
                    }
                }

                Logger.i(TAG, "用户已登录，请求刷新...");
                isMoneyVisible = mConfig.isMoneyVisible();
                loadUserData();
            }

            // Cleared in both branches, so later resumes do not refresh unless the flag is set
            // again.
            needRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {

        // Every click is gated on credentials, so no page below opens for a logged-out user.
        if (!mConfig.hasAtlCredentials()) {
            showToast("您还没有登录，请先登录");
            gotoLoginPage();
            return;
        }
        switch (v.getId()) {
            case R.id.usercenter_money_rl:
                gotoMoneyPage();
                break;

            case R.id.usercenter_money_state:
                // The toggled state is persisted in AppConfig, so onCreateView and onResume
                // restore the same visibility later.
                isMoneyVisible = !isMoneyVisible;
                mConfig.setMoneyVisible(isMoneyVisible);
                setUserMoneyVisibility();
                break;

            case R.id.usercenter_recharge:
                gotoRechargePage();
                break;

            case R.id.usercenter_drawmoney:

                // Withdrawal needs loaded user data; an empty user name is treated as missing
                // data.
                if (userCenterInfo == null || TextUtils.isEmpty(userCenterInfo.getUserName())) {
                    DialogUtils.showUserInfoErrorDialog(getContext());
                    return;
                }
                checkUserInfoWithDrawMoney();
                break;

            case R.id.usercenter_mylottery_rl:
                gotoLotteryRecordPage(0);
                break;

            case R.id.usercenter_preferential_rl:
                gotoPreferentialPage();
                break;

            case R.id.usercenter_redpacket_rl:
                gotoRedPage();
                break;

            case R.id.usercenter_account_rl:

                if (userCenterInfo == null || TextUtils.isEmpty(userCenterInfo.getUserName())) {
                    DialogUtils.showUserInfoErrorDialog(getContext());
                    return;
                }
                gotoAccountSecurityPage();
                break;

            case R.id.usercenter_service_rl:

                // The support URL comes from AppConfig and is opened in an external browser.
                String kefuUrl = mConfig.getKefuUrl();
                Utility.openInBrowser(getActivity(), kefuUrl);
                break;

            case R.id.usercenter_news_rl:
                gotoMessagePage();
                break;

            case R.id.usercenter_setting_rl:
                gotoSystemSettingPage();
                break;

            default:
                break;

        }
    }

    /**
     * Renders the current userCenterInfo into every view and then caches it, so the persisted JSON
     * always matches what was last shown.
     */
    private void setUserCenterInfo() {

        if (userCenterInfo == null) {
            return;
        }

        String userName = userCenterInfo.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userCenterInfo.getUserName());
            // The name is also stored in AppConfig, where onResume and setUserEmptyInfo fall back
            // to it when data is missing.
            mConfig.setUserName(userName);
            needSetUserName = false;
            Logger.i(TAG, "用户名：" + userName);
        }

        Logger.i(TAG, "用户头像：" + userCenterInfo.getHeaderUrl());
        setUnAwardNum();
        setUserMoneyVisibility();
        setPreferentialMoney();
        setRedpacketMoney();
        updateAccountState();

        saveUserCenterInfo();
    }

    /**
     * 解析未中奖订单数量
     */
    private void setUnAwardNum() {
        // An empty value becomes "0" and text that will not parse falls back to 0, e.g. "3" gives
        // 3 and "abc" gives 0.
        String unAwardNum = userCenterInfo.getUnAwardNum();
        if (TextUtils.isEmpty(unAwardNum)) {
            unAwardNum = "0";
        }
        int unAwardInt;
        try {
            unAwardInt = Integer.parseInt(unAwardNum);
        } catch (NumberFormatException e) {
            unAwardInt = 0;
        }
    }

    /**
     * 用户金额可见状态设置
     */
    private void setUserMoneyVisibility() {
        // While visible: no user name gives "--", an empty or "0" amount gives "0", and anything
        // else is formatted, e.g. "1234.5" becomes "1,234.50". Hidden shows a fixed placeholder
        // string with the closed-eye icon.
        if (isMoneyVisible) {
            String userMoney = userCenterInfo == null ? null : userCenterInfo.getUserMoney();
            if (userCenterInfo == null || TextUtils.isEmpty(userCenterInfo.getUserName())) {
                //登录态，但数据空
                setUserMoneyAutoText(USER_INFO_DEFAULT);
            } else if (TextUtils.isEmpty(userMoney) || "0".equals(userMoney)) {

                setUserMoneyAutoText("0");
            } else {
                setUserMoneyAutoText(DECIMAL_FORMAT.format(Double.valueOf(userMoney)));
            }
            ivUserMoneyState.setImageResource(R.drawable.icon_vsible);
        } else {
            setUserMoneyAutoText(getString(R.string.usermoney_unvisible));
            ivUserMoneyState.setImageResource(R.drawable.icon_unvsible);
        }
    }

    /**
     * 设置优惠金额
     */
    private void setPreferentialMoney() {
        // The preferential row and its divider appear only when getIsdl() is exactly "1"; an empty
        // amount then shows "0".
        if ("1".equals(userCenterInfo.getIsdl())) {

            setPreferentialVisibility(true);
            String vipMoney = userCenterInfo.getVipMoney();
            if (!TextUtils.isEmpty(vipMoney)) {
                tvPreferentialMoney.setText(vipMoney);
            } else {
                tvPreferentialMoney.setText("0");
            }
            Logger.i(TAG, "我的优惠：" + tvPreferentialMoney.getText());
        } else {
            setPreferentialVisibility(false);
            Logger.i(TAG, "我的优惠：" + "不显示");
        }
    }

    private void setPreferentialVisibility(boolean show) {
        if (show) {
            rlPreferential.setVisibility(View.VISIBLE);
            accountDivider.setVisibility(View.VISIBLE);
        } else {
            rlPreferential.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置红包金额
     */
    private void setRedpacketMoney() {
        // An empty amount shows "0" rather than blank; only setDefaultValue blanks this field.
        String redpacketMoney = userCenterInfo.getRedPacketMoney();
        if (!TextUtils.isEmpty(redpacketMoney)) {
            tvRedpacketMoney.setText(redpacketMoney);
        } else {
            tvRedpacketMoney.setText("0");
        }
        Logger.i(TAG, "我的红包：" + tvRedpacketMoney.getText());
    }

    /**
     * 更新账户安全状态
     */
    private void updateAccountState() {

        boolean idBind = false;
        boolean mobBind = false;

        String idCard = userCenterInfo.getIdCard();
        String mobile = userCenterInfo.getMobile();

        // The ID counts as bound only when both the ID card and the real name are non-empty.
        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(userCenterInfo.getRealName())) {
            idBind = true;
        }

        // The mobile counts as bound only when it is non-empty and getMobBind() is exactly "1".
        if (!TextUtils.isEmpty(mobile) && "1".equals(userCenterInfo.getMobBind())) {
            mobBind = true;
        }

        if (idBind) {
            // Values pass through StringEncryptor.mask before they reach the log.
            Logger.i(TAG, "身份证：" + StringEncryptor.mask(idCard));
        } else {
            Logger.i(TAG, "身份证：" + "未绑定");
        }

        if (mobBind) {
            Logger.i(TAG, "手机号：" + StringEncryptor.mask(mobile));
        } else {
            Logger.i(TAG, "手机号：" + "未绑定");
        }

        // The security label appears only when both bindings hold; otherwise the prompt text and
        // the flag icon are shown.
        if (idBind && mobBind) {
            tvAccountState.setText(R.string.state_security);
            ivAccountFlag.setVisibility(View.GONE);
        } else {
            tvAccountState.setText(R.string.state_perfect_info);
            ivAccountFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 缓存用户信息，记录状态
     */
    private void saveUserCenterInfo() {
        Logger.i(TAG, "保存用户信息...");
        // An empty grade is stored as level 0, and "2" is stored as 2.
        final String whiteListGrade = userCenterInfo.getWhiteListGrade();
        int level = 0;
        if (!TextUtils.isEmpty(whiteListGrade)) {
            level = Integer.parseInt(whiteListGrade);
        }
        mConfig.setUserLevel(level);
        Logger.i(TAG, "用户白名单等级：" + level);

        final String auth = userCenterInfo.getAuthSwitch();
        mConfig.setAuthSwitch(auth);
        Logger.i(TAG, "鉴权开关(0-关；1-开)：" + ("1".equals(auth) ? "开" : "关"));

        // The whole object is cached under USER_INFO_JSON, the key that onCreateView reads back on
        // the next view creation.
        final String json = UserCenterInfo.toJson(userCenterInfo);
        Logger.i(TAG, "用户信息已缓存");

        mSharedPreferences.edit().putString(USER_INFO_JSON, json).apply();
    }

    /**
     * 提现状态检查
     */
    private void checkUserInfoWithDrawMoney() {
        ActivationReporter.appendLog(getActivity(), "25", "11");
        // Checks run in order, and the first match wins: no activity, offline, no data, missing ID
        // card or real name (bind-ID prompt), missing bank card (bind page), and only then the
        // withdrawal page.
        if (getActivity() == null) {
            return;
        } else if (!Utility.isNetworkAvailable(getActivity())) {
            DialogUtils.showNoNetworkDialog(getActivity());
        } else if (userCenterInfo == null) {
            showToast(R.string.try_again_later_hint);
        } else if (TextUtils.isEmpty(userCenterInfo.getIdCard()) || TextUtils.isEmpty(userCenterInfo.getRealName())) {
            showBingIdCardDialog();
        } else if (TextUtils.isEmpty(userCenterInfo.getBankCard())) {
            gotoBindBankCardPage();
        } else {
            gotoDrawMoneyPage();
        }
    }

    /**
     * 提示绑定身份证
     */
    private void showBingIdCardDialog() {
        DialogUtils.showTipDialog(getActivity(), "温馨提示",
                getString(R.string.bind_idcard_hint2), "好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBindingIDCardPage();
                    }
                });
    }

    private void gotoRechargePage() {

        // When the charge control is off, a popup is shown and no recharge page opens.
        if (!mConfig.isChargeControlOn()) {
            DialogUtils.showPopupDialog(getActivity(), "温馨提示", "系统升级中，暂不能进行充值", "确定");
            return;
        }
        ActivationReporter.appendLog(getActivity(), "25", "8");
        Intent intent = new Intent(getActivity(), DingDanActivity.class);
        intent.putExtra("key_dingdan_source", 21);
        intent.putExtra("key_dingdan_title", "充值");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The static flag is set just before the launch, alongside the intent extras.
        DingDanActivity.sIsCharge = true;
        getActivity().startActivity(intent);
    }

    private void gotoMoneyPage() {

        ActivationReporter.appendLog(getActivity(), "25", "9");

        // 清除收支新增标记
        String dateformat = getActivity().getResources().getString(
                R.string.time_fortmat);
        // Example: with user id "123" the current time is stored under "last_login123", and the
        // read flag is set to "0". commit() writes synchronously before the next page opens.
        String current = new SimpleDateFormat(dateformat)
                .format(new Date());
        String uid = mConfig.getUserId();
        SharedPreferences.Editor preferences = mSharedPreferences.edit();
        preferences.putString(LASTLOGINKEY + uid, current);
        preferences.putString(NEEDREADSHOUZHI, "0");
        preferences.commit();

        Logger.d(TAG, "key=" + LASTLOGINKEY + uid);
        Logger.d(TAG, "current=" + current);

        Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
        // These values are set through static setters, not intent extras, just before the launch.
        AccountDetailActivity.setmFlag(13);
        AccountDetailActivity.setmSort(AccountAdapter.SORT_WAY_CZ.zhanghuxq);
        AccountDetailActivity.setmPos(0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    private void gotoPreferentialPage() {
        Intent intent = new Intent(getActivity(), PreferentialActivity.class);
        // Passes whatever the label currently shows, which may be the amount, "0", or "" after
        // setDefaultValue.
        intent.putExtra("MONEY", tvPreferentialMoney.getText());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoRedPage() {

        ActivationReporter.appendLog(getActivity(), "25", "10");

        Intent intent = new Intent(getActivity(), RedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    private void gotoBindingIDCardPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), IdentityCardBindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoBindBankCardPage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DrawMoneyBindingActivity.class);
        // Reached only from checkUserInfoWithDrawMoney, after the real name has been checked as
        // non-empty.
        intent.putExtra("hosterName", userCenterInfo.getRealName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoDrawMoneyPage() {
        Intent it = new Intent(getActivity(), DrawMoneyTiKuanActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }


    private void gotoLotteryRecordPage(int type) {
        Intent intent = new Intent(getActivity(), LotteryRecordActivity.class);
        // onClick always passes type 0.
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoAccountSecurityPage() {
        Intent intent = new Intent(getActivity(), AccountSecurityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoSystemSettingPage() {
        Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoMessagePage() {
        Intent intent = new Intent(getActivity(), NewsMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 去登录
     */
    private void gotoLoginPage() {
        // 清除之前保存的登陆信息
        AppConfig.getInstance(getContext()).clearAtlCredentials();
        // Credentials were cleared just above, so hasAtlCredentials() is now false for later
        // clicks and handler messages.
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        intent.putExtra("FromLotteryTab", true); // 来自彩种首页的"我的彩票"
        intent.putExtra("NeedSwitchToLotteryTab", true); // 直接跳转到彩种首页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        // The login page slides in from the bottom, and the current page has no exit animation.
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "开始刷新");
        // Goes through loadUserData, so a pull within 3 seconds of a successful load starts no
        // request.
        loadUserData();
    }

    /**
     * 请求用户数据
     */
    private void loadUserData() {
        // Offline calls do nothing. Example: last success at 10000 ms, a call at 12500 ms gives a
        // gap of 2500, which is not over 3000, so it is skipped; a call at 13100 ms runs.
        if (Utility.isNetworkAvailable(getContext())) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - tab3LeaveTime) > 3000) {
                loadDataWithNetConnected();
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadDataWithNetConnected() {
        // The bar is shown before the early return below; while a request is still running, it
        // stays visible until that request's message hides it.
        setProgressBarVisiable(true);
        String mlotteryUrl = mConfig.getMLotteryUrl();
        // A running request blocks a new one. A finished one is cancelled and dropped only if it
        // reports itself cancelable, and in either case it is then replaced.
        if (doUserCenterRunnable != null) {
            if (doUserCenterRunnable.isRunning()) {
                return;
            }
            if (doUserCenterRunnable.isCancelable()) {
                doUserCenterRunnable.cancel();
                doUserCenterRunnable = null;
            }
        }

        // mHandler is passed in so that the request's outcome reaches handleMessage above.
        doUserCenterRunnable = new UserInfoRequest(getContext(), mHandler, mlotteryUrl);
        doUserCenterRunnable.start();
    }

    private void setProgressBarVisiable(boolean visiable) {

        // Visibility is changed only when it actually differs from the requested state.
        int vis = mProgressBar.getVisibility();

        if (visiable) {
            if (vis != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (vis != View.GONE) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 清除用户信息
     */
    public void clearUserInfoCash() {

        // Removes the cached JSON, resets the shared info, scrolls back to the top and blanks
        // every field with placeholders.
        mSharedPreferences.edit().remove(USER_INFO_JSON).apply();
        userCenterInfo = new UserCenterInfo();
        mListView.smoothScrollToPosition(0);
        tvUserName.setText(USER_INFO_DEFAULT);
        setDefaultValue();
    }

    /**
     * 设置用户个人信息为空
     */
    private void setUserEmptyInfo() {
        // Acts only when logged in and the current info has no user name, so a failed refresh
        // keeps previously shown good data.
        if (mConfig.hasAtlCredentials() && userCenterInfo != null && TextUtils.isEmpty(userCenterInfo.getUserName())) {
            String userName = mConfig.getUserName();
            if (TextUtils.isEmpty(userName)) {
                tvUserName.setText(USER_INFO_DEFAULT);
            } else {
                tvUserName.setText(userName);
            }
            setDefaultValue();
        }
    }

    /**
     * 设置默认信息
     */
    private void setDefaultValue() {
        // Money shows "--", the other fields are emptied, and the incomplete-account flag is
        // hidden.
        setUserMoneyAutoText(USER_INFO_DEFAULT);
        tvPreferentialMoney.setText("");
        tvRedpacketMoney.setText("");
        tvAccountState.setText("");
        ivAccountFlag.setVisibility(View.GONE);
    }

    /**
     * 设置用户余额果过长，动态设置text size
     *
     * @param text 显示的文本
     */
    private void setUserMoneyAutoText(String text) {

        // Before layout (width 0) the default size is restored. Otherwise the size shrinks by 0.9
        // until the text fits, e.g. 60 px text measuring 300 against a 250 limit tries 54 px
        // (about 270) and then 48.6 px (about 243), which is used.
        if (tvUserMoney.getWidth() > 0) {
            float textSize = mDefaultMoneySize;
            while (true) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(textSize);
                float width = textPaint.measureText(text);
                if (maxMoneyWidth > width) {
                    tvUserMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;
                } else {
                    textSize = textSize * DEFAULT_PERCENT;
                }
            }
        } else {
            tvUserMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultMoneySize);
        }
        tvUserMoney.setText(text);
    }

    /**
     * tab切换
     *
     * @param visibleToUser 可见
     */
    @Override
    public void onTabClick(boolean visibleToUser) {

        // Ignored when the fragment is not attached, because loading needs its context.
        if (!isAdded() || isDetached()) {
            return;
        }

        // This flag decides whether failure dialogs in handleMessage are shown.
        this.isVisibleToUser = visibleToUser;
        if (visibleToUser) {
            loadUserData();
        }
    }

    /**
     * 网路变化管理
     *
     * @param netConnected 网络是否连接
     */
    @Override
    public void onNetChange(boolean netConnected) {
        // Calls loadDataWithNetConnected directly, so a reconnect bypasses the offline check and
        // the 3-second window in loadUserData.
        if (netConnected) {
            if (!mConfig.hasAtlCredentials()) {
                Logger.i(TAG, "用户未登录，暂不刷新");
            } else {
                Logger.i(TAG, "网络已连接，请求刷新...");
                loadDataWithNetConnected();
            }
        }
    }

}
