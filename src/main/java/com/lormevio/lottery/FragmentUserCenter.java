/*
 * User-center fragment marked @Deprecated. Its onCreateView appends every stored user-name record
 * from UserNameRecordControl to mUserRecods. It then inflates three layouts (a parent container, a
 * pre-login layout and a post-login layout), keeps all three in fields and returns only the
 * parent. The class also exposes public static flags, action strings and preference keys, and
 * declares an empty refresh receiver.
 */
package com.lormevio.lottery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.adapters.TouzhuListAdapter;
import com.lormevio.adapters.UsernameRecordListAdapter;
import com.lormevio.adapters.ZhuihaoAdapter;
import com.lormevio.data.BetRecord2;
import com.lormevio.data.UserInfo;
import com.lormevio.data.UserNameRecord;
import com.lormevio.data.ZhRecord;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.net.AlipayAuthCodeThread;
import com.lormevio.net.BindingInfoRequest;
import com.lormevio.net.LoginRunnable;
import com.lormevio.net.SignedAuthRequest;
import com.lormevio.ui.LoginHelpPop;
import com.lormevio.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class FragmentUserCenter extends BaseFragment {

    private static final boolean DEBUG = false;
    private static final String TAG = "FragmentUserCenter";

    private static final String LASTLOGINKEY = "last_login";
    private static final String USERPWD = "userpwd";
    private static final String USER_NEW_PWD = "USER_NEW_PWD";
    private static final String USER_PWD_AUTOSAVE = "user_pwd_autosave";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Name of the SharedPreferences file that the key constants above would index.
     */
    private static final String PREFS_NAME = "Userinfo";
    private static final String USER_AWARD_AUTO_PUSH = "USER_AWARD_AUTO_PUSH";

    // 更新投注记录的最后时间
    private static final String TOUZHU_LAST_UPDATE_TIME_KEY = "touzhu_lastupdatetime";



    /**
     * Public static fields are shared by the whole process, so values written by any code outlive
     * individual instances of this fragment.
     */
    public static String dailimoney;
    public static String mLoginUserName;
    public static boolean isDL = false;
    // 是否是从注册页面跳转过来的
    public static boolean isFromRegister = false;
    // 是否需要重新刷新
    public static boolean needRefresh = false;

    /**
     * Action strings exposed for broadcasts about login success and Alipay authorization.
     */
    public static final String LOGININ_SUCCESS = "com.lormevio.lottery.loginsuccess";

    public static final String LOGININ_ZFB_AUTH = "com.lormevio.lottery.zfbauth";

    public static final String NEEDREADSHOUZHI = "needreadshouzhi";

    // usercenter_before_login
    // 登录用户名
    private EditText mUsrName;
    // 登录密码
    private EditText mUsrPwd;
    // 微信登录
    private View mWeixinLogin;
    private boolean isAutoSavePwd = true;
    // 清除用户名
    private ImageView mUsrnameClear;
    // 清除密码
    private ImageView mUsrPwdClear;
    // 处理登陆请求线程
    private LoginRunnable mLoginRunnable;
    // 绑定信息调取线程
    private BindingInfoRequest mBindingInfoThread;
    public static final String USERNAME = "userName";
    public static final String USERID = "userid";
    private View phoneNumDivView;
    private View checkNumDivView;

    private AppConfig mConfig;
    private UserNameRecordControl mControl;
    private Dialog mDialog;
    private AlipayAuthCodeThread mDoAlipayAuthCodeThread;
    private TextView mLogonUserYue;
    private TextView mLogonUserZhuan;
    private TextView mLogonUsername;
    private ProgressDialog mProgressDialog;
    private SignedAuthRequest mQuickLoginThread;
    private ImageView mTabBottomline;
    private ImageView mTabBottomline2;
    private ImageView mTabBottomline3;
    private TouzhuListAdapter mTouzhuAdapter;
    private ArrayList<BetRecord2> mTouzhuData;
    private TextView mUserHbYue;
    private ListView mUserHintList;
    private UserInfo mUserInfo;
    private UsernameRecordListAdapter mUserRecordAdapter;
    private TextView mUserSafe;
    private TextView mUserScore;
    private ZhuihaoAdapter mZhuihaoAdapter;
    private ArrayList<ZhRecord> mZhuihaoData;
    private TextView rightRegsiter;
    private String yue;
    private boolean isInLogon = false;
    private int mLastUserLen = 0;
    private boolean mHasSwitchLogin = false;
    private boolean isDialogShow = false;


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; mTag is
     * set to this class's TAG.
     */
    public FragmentUserCenter() {

        this.mTag = TAG;

    }

    public static final String TIKUAN_MONEY_DESC = "tkMoneyDesc";

    public static boolean isQuickLoginUser = false;


    /**
     * Filled in onCreateView from UserNameRecordControl.
     */
    private List<UserNameRecord> mUserRecods = new ArrayList<UserNameRecord>();

    private LayoutInflater mLayoutInflater;
    private RelativeLayout mBeforeLogin;
    private RelativeLayout mAfterLogin;
    private RelativeLayout mParentView;
    // 是否已经有一个动画执行了
    private boolean isAnimEnd;
    private String mLuckyGid;
    private String mServerTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mControl = UserNameRecordControl.getInstance(getActivity());
        // addAll appends to whatever the list already holds, without clearing it first.
        mUserRecods.addAll(mControl.getAllRecords());
        // Inflated with a null root, so none of these views is attached to a parent here; only
        // mParentView becomes the fragment's view.
        mParentView = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.fragment_user_center, null);
        mBeforeLogin = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.usercenter_before_login, null);
        mAfterLogin = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.usercenter_after_login_new, null);
        // Called during view creation, so any loading progress left showing is hidden when the
        // view is built.
        hideLoadingProgress();

        return mParentView;
    }

    /**
     * Inner (non-static) receiver that holds a reference to the fragment; its onReceive body is
     * empty.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


        }
    }

    private RefreshReceiver mRefreshReceiver = new RefreshReceiver();
    private LoginHelpPop mLoginHelpView;
    private PopupWindow mPopup;


}
