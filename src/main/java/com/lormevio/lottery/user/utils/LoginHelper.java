/*
 * Static helpers for what follows a successful login and for logging out. onLoginSuccess uses
 * openMainActivity to return to MainActivity with a LOGIN_SUCCESS code. logout clears session
 * state and, when asked, continues to openLoginActivity. Both onLoginSuccess and logout finish the
 * calling activity.
 */
package com.lormevio.lottery.user.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.lormevio.activation.ActivationReporter;
import com.lormevio.data.UserNameRecord;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.LotteryConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆函数Helper类
 */
public class LoginHelper {

    public static void onLoginSuccess(BaseActivity activity, boolean switchToLotteryTab) {
        // Tells the user-center screen to reload its data the next time it checks needRefresh.
        UserCenterFragment.needRefresh = true;
        if (switchToLotteryTab) {
            Logger.debug("LoginHelper", "登录成功，需要切换到我的彩票");
            // On this path code 2 goes into the LOGIN_SUCCESS extra, the case logged as switching
            // to the user's lottery tab.
            openMainActivity(activity, 2);
        }
        activity.finish();
    }

    public static void openMainActivity(BaseActivity activity, int code) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("LOGIN_SUCCESS", code);
        activity.startActivity(intent);
    }

    /**
     * 注销并登录
     */
    public static void logoutAndLogin(BaseActivity activity) {
        logout(activity, true);
    }

    /**
     * 注销
     */
    public static void logout(BaseActivity activity, boolean needLogin) {
        Context context = activity.getApplicationContext();
        ActivationReporter.appendLog(activity, "140", "1");

        activity.showLoadingProgress();
        AppConfig appConfig = AppConfig.getInstance(context);
        String username = appConfig.getUserName();
        // Push tags named after the current username are deleted only when a username is stored.
        if (!TextUtils.isEmpty(username)) {
            List<String> tags = new ArrayList<>();
            tags.add(username);
            tags.add(username);
            PushManager.delTags(context, tags);
        }
        //我的彩票中的未缓存数据缓存
        UserCenterFragment.needClearCash = true;

        //退出登陆是首页清空选择状态
        LotteryConfig.selectedTitle = null;
        LotteryConfig.selectedSubtitle = null;
        LotteryConfig.selectedCode = null;

        appConfig.clearUserPwd();
        // The logged-out account is saved as a record of type 1 with an empty password, keyed by
        // the user id when there is one and by the username otherwise.
        UserNameRecord userNameRecord = new UserNameRecord();
        String userId = appConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userNameRecord.setUserName(appConfig.getUserName());
        } else {
            userNameRecord.setUserName(userId);
        }
        userNameRecord.setType(1);
        userNameRecord.setTimestamp(System.currentTimeMillis());
        userNameRecord.setPassword("");
        UserNameRecordControl.getInstance(context).save(userNameRecord);
        appConfig.clearAtlCredentials();
        appConfig.setLastRechargeValue("10");
        appConfig.clearMoneyVisible();
        Utility.setPasswordNotSet(context, false);
        Utility.setZfbLogin(context, false);
        Utility.setWeixinLogin(context, false);
        activity.hideLoadingProgress();
        // Tells receivers of this action to reload buy-center data once the session has ended.
        context.sendBroadcast(new Intent("ACTION_NEED_REFRESH_ALL_BUYCENTER_DATA"));
        //跳转到登录页
        if (needLogin) {
            openLoginActivity(activity);
        }
        // The calling activity is finished whether or not the login screen was opened.
        activity.finish();
    }

    public static void openLoginActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, NewLoginActivity.class);
        intent.putExtra("FromLotteryTab", true);
        intent.putExtra("NeedSwitchToLotteryTab", true);
        // The login Intent carries NEW_TASK, and the screen slides in from the bottom with no exit
        // animation for the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

}
