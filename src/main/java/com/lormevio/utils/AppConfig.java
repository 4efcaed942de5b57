/*
 * Keeps the app's saved settings and builds most of the server addresses it calls. getInstance
 * creates one instance. It opens two SharedPreferences files, one for user data and one for
 * app-start data, and stores them, the application context and a shared editor in static fields,
 * so getInstance must run before any method that reads those fields. User state such as name,
 * passwords, tokens, level, recharge data and SMS counters is read and written through these
 * files. The URL getters append fixed paths either to a base chosen on each call by resolveDomain
 * or resolveDataDomain, or to the domain and secondaryDomain values that refreshDomains caches, so
 * the two kinds can differ after the network domain changes.
 */
package com.lormevio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.lottery.ElevenFiveActivity;
import com.lormevio.lottery.KuaiThreeTrendActivity;
import com.lormevio.lottery.ThreeDActivity;
import com.lormevio.lottery.WeiCai;
import com.wccp.hzdlt.R;

/**
 * 应用程序的配置信息封装。
 *
 */
public class AppConfig {
    private final static String TAG = "Config";
    /**
     * Assigned by the constructor and shared by every call; any read before getInstance has run
     * finds it null.
     */
    private static SharedPreferences userPrefs;
    /**
     * One editor held for the life of the process, used by getSourceKey, setDomain, the ATL
     * credential methods and the level and last-recharge setters; each of those commits right
     * after its puts, so no change is left pending for another method's commit to carry.
     */
    private static SharedPreferences.Editor editor;
    /**
     * volatile is needed by the double-checked locking in getInstance so that no thread sees a
     * reference to a partly constructed instance.
     */
    private static volatile AppConfig instance;
    /**
     * Holds the application context rather than an Activity, so this long-lived static does not
     * keep a screen alive.
     */
    private static Context context;
    /**
     * Filled lazily by getVersionName and then reused; stays null until the first call.
     */
    private static String versionName;
    private static String deviceName;
    private static String osRelease;
    /**
     * Base addresses cached by refreshDomains; getters that read these fields keep using the value
     * from the last refresh even if WeiCai.NetDomain changes later.
     */
    private static String domain;
    private static String secondaryDomain;
    /**
     * Unlike userPrefs this is an instance field, opened on the "AppStartInfo" file.
     */
    private SharedPreferences appStartPrefs;
    private boolean loggedIn = false;
    /**
     * Static cache for getImei, filled from the stored value or by setImei.
     */
    private static String imei;

    /**
     * Builds the singleton: keeps the application context, opens both preference files, creates
     * the shared editor and resolves both cached domains.
     */
    private AppConfig(Context context) {
        AppConfig.context = context.getApplicationContext();
        userPrefs = AppConfig.context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        appStartPrefs = AppConfig.context.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        editor = userPrefs.edit();
        // Must come after userPrefs is assigned, because resolveDomain reads PREFS_DOMAIN and
        // NOT_CHANGE_DOMAIN from it.
        refreshDomains();
    }

    public SharedPreferences getUserPrefs() {
        return userPrefs;
    }

    // 应用名称
    public final static String getAppName() {
        // Reads the string through the WeiCai instance, not the static context field, so it does
        // not depend on getInstance having run.
        return WeiCai.getInstance().getString(R.string.app_name);
    }

    public SharedPreferences getAppStartPrefs() {
        return appStartPrefs;
    }

    public boolean isAwardAutoPush() {
        // Returns true when the key has never been written.
        return appStartPrefs.getBoolean("USER_AWARD_AUTO_PUSH", true);
    }

    /**
     * 获取保存在本地用户名。
     */
    public String getUserName() {
        // Returns an empty string rather than null when nothing is saved, so callers such as
        // getKefuUrl can test it with TextUtils.isEmpty.
        return userPrefs.getString("userName", "");
    }

    public void setUserName(String userName) {
        // A fresh editor per call, separate from the shared one; commit writes to disk
        // synchronously before the method returns.
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * 上一次快捷登录的用户名，换用户时用来删除旧的推送TAG。
     */
    public String getOldUserName() {
        // Read back from the "old_username" key that setQuickLoginUserName writes.
        return userPrefs.getString("old_username", "");
    }

    public void setQuickLoginUserName(String userName) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("old_username", userName);
        editor.commit();
    }

    public boolean isMoneyVisible() {
        // Defaults to true, so money is shown until setMoneyVisible(false) is saved.
        return userPrefs.getBoolean("user_money_visible", true);
    }

    public void setMoneyVisible(boolean visible) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putBoolean("user_money_visible", visible);
        editor.commit();
    }

    public void clearMoneyVisible() {
        // The contains check skips a disk write when the key is absent; after removal
        // isMoneyVisible falls back to its default of true.
        if (userPrefs.contains("user_money_visible")) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.remove("user_money_visible");
            editor.commit();
        }
    }

    /**
     * 根据保存的客服地址生成客服的访问地址，未保存时返回null。
     */
    public String getKefuUrl() {
        String result = null;
        String url = appStartPrefs.getString("kefu_url", null);
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?");
            }
            // Checks the builder, not url, because a "?" may have just been appended.
            if (!builder.toString().endsWith("?") && !builder.toString().endsWith("&")) {
                builder.append("&");
            }
            builder.append("pagetitle=android");
            // Uses Utility.getVersionName rather than this class's cached getVersionName.
            builder.append("_").append(Utility.getVersionName(context));
            // When no user name is saved, both the underscore and the name are left out, so the
            // segment count drops by one.
            if (!TextUtils.isEmpty(getUserName())) {
                builder.append("_").append(getUserName());
            }
            // getSourceKey can write SOURCE_KEY to disk as a side effect of building this address.
            builder.append("_").append(getSourceKey());
            // The OS version is always padded or trimmed to three dot-separated parts by
            // formatOsVersion.
            builder.append("_").append(getOsVersion());
            builder.append("_").append(getManufacturer());
            builder.append("_").append(getModel());
            result = builder.toString();
        }
        return result;
    }

    /**
     * 获取客服电话（去掉"-"），如果获取不到，将显示为"--"
     */
    public String getKefuPhone() {
        String kefu = appStartPrefs.getString("kefu_phone", null);
        // A missing or empty value becomes the "--" placeholder; otherwise every "-" is removed,
        // so "12-34-56" becomes "123456".
        if (TextUtils.isEmpty(kefu)) {
            kefu = "--";
        } else {
            kefu = kefu.replace("-", "");
        }
        return kefu;
    }

    /**
     * 获取设备唯一识别码IMEI
     */
    public String getImei() {
        // The stored value is read only while the static cache is empty; setImei updates both the
        // cache and the stored value.
        if (TextUtils.isEmpty(imei)) {
            imei = appStartPrefs.getString("device_imei", "");
        }
        return imei;
    }

    /**
     * 设备标识（Base64），登录时上传。
     */
    public String getDeviceId() {
        // Returns an empty string when no id has been saved.
        return appStartPrefs.getString("device_id", "");
    }

    public void setDeviceId(String deviceId) {
        // apply writes to disk in the background, but the in-memory value is visible to
        // getDeviceId at once.
        appStartPrefs.edit().putString("device_id", deviceId).apply();
    }

    public void setImei(String imei) {
        // An empty value is ignored, so a previously saved IMEI is kept; the static cache is set
        // first, so getImei returns the new value without rereading prefs.
        if (!TextUtils.isEmpty(imei)) {
            AppConfig.imei = imei;
            appStartPrefs.edit().putString("device_imei", imei).apply();
            Logger.info(TAG, "设备唯一识别码：" + imei);
        }
    }

    /**
     * 获取客服电话，并在前面添加"客服电话  "
     */
    public String getKefuPhoneDisplay() {
        String kefu = appStartPrefs.getString("kefu_phone", null);
        // Unlike getKefuPhone the dashes are kept, and the "--" placeholder gets no prefix.
        if (TextUtils.isEmpty(kefu)) {
            kefu = "--";
        } else {
            StringBuilder builder = new StringBuilder(kefu);
            builder.insert(0, "客服电话  ");
            kefu = builder.toString();
        }
        return kefu;
    }

    /**
     * 获取客服电话，默认为"--".
     */
    public String getKefuPhoneRaw() {
        String kefu = appStartPrefs.getString("kefu_phone", null);
        // Same placeholder rule as getKefuPhone, but the stored value is returned unchanged.
        if (TextUtils.isEmpty(kefu)) {
            kefu = "--";
        }
        return kefu;
    }

    public String getVersionName() {
        // Looked up once and cached; when the package lookup fails, "1.0" is cached as well, so
        // later calls do not retry.
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "1.0";
                Logger.error(TAG, e);
            }
        }
        return versionName;
    }

    public String getOsVersion() {
        // The release string is cached in the static field and then normalised on every call.
        if (TextUtils.isEmpty(osRelease)) {
            osRelease = Build.VERSION.RELEASE;
        }

        return formatOsVersion(osRelease);
    }

    private static String formatOsVersion(String osVersion) {
        String[] versionParts = osVersion.split("\\.");
        String newVersion;
        int length = versionParts.length;
        if (length >= 3) {
            newVersion = String.format("%1$s.%2$s.%3$s", versionParts[0], versionParts[1],
                    versionParts[2]);
        } else {
            // Parts beyond those present are filled with "0", so the result always has exactly
            // three components.
            String[] formatVersion = {"0", "0", "0"};

            for (int i = 0; i < formatVersion.length; i++) {
                if (i < length) {
                    formatVersion[i] = versionParts[i];
                } else {
                    formatVersion[i] = "0";
                }
            }
            newVersion = String.format("%1$s.%2$s.%3$s", formatVersion[0], formatVersion[1],
                    formatVersion[2]);
        }
        return newVersion;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名，为空时返回品牌
     */
    public String getDeviceName() {
        // Build.DEVICE is tried first and Build.BRAND only when it is empty; whichever wins stays
        // cached in the static field.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.DEVICE;
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.BRAND;
        }
        return deviceName;
    }

    /**
     * Static and read straight from Build, so it needs no instance.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getSourceKey() {
        // 本次获取到的渠道为空时使用默认渠道；与本地记录不一致时更新本地记录
        String source = Utility.getChannelInfo(context, true);
        if (TextUtils.isEmpty(source)) {
            source = "1141";
        }

        String sourceKey = userPrefs.getString("SOURCE_KEY", "");
        if (TextUtils.isEmpty(sourceKey) || (!TextUtils.isEmpty(sourceKey) && !source.equals(sourceKey))) {
            // Uses the shared editor; commit is synchronous, so the new key is on disk before the
            // value is returned.
            editor.putString("SOURCE_KEY", source);
            editor.commit();
        } else {
            source = sourceKey;
        }

        Logger.debug(TAG, "GET source:" + source);

        return source;
    }

    /**
     * 设置动态验证码认证开关
     */
    public void setAuthSwitch(String authSwitch) {
        // An empty value is ignored, so a blank input does not erase the saved switch.
        if (!TextUtils.isEmpty(authSwitch)) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString("authSwitch", authSwitch);
            editor.commit();
        }
    }

    /**
     * 获取动态验证码认证开关，没有记录时默认为"0"
     */
    public String getAuthSwitch() {
        // Returns "0" until setAuthSwitch has stored a value.
        return userPrefs.getString("authSwitch", "0");
    }

    /**
     * 记录获取短信验证码的情况
     */
    public void recordSmsCodeRequest() {
        long time = System.currentTimeMillis();
        int countGetSMS = userPrefs.getInt(
                "get_sms_code_count", 0);
        long sCGetTime = userPrefs.getLong(
                "get_sms_code_time", 0);

        SharedPreferences.Editor editor = userPrefs.edit();
        // 24 * 3600 * 1000 = 86,400,000 ms, one day; this fits in an int before it is widened to
        // long.
        final long INTERVAL = 24 * 3600 * 1000;
        // 第一次获取验证码
        if (sCGetTime == 0) {
            editor.putLong("get_sms_code_time", time);
            editor.putInt("get_sms_code_count", 1);
        }
        // Trace inside one day: stored count 1 gives 2 here; stored count 2 takes the next branch
        // and gives 3; stored count 3 or more takes the branch after that and keeps counting up.
        if ((time - sCGetTime < INTERVAL) && (countGetSMS + 1 < 3)) {// 时间间隔小于一天且请求验证码次数小于三次
            editor.putInt("get_sms_code_count",
                    countGetSMS + 1);
        } else if ((time - sCGetTime < INTERVAL) && (countGetSMS + 1 == 3)) {// 时间间隔小于一天且为第三次请求验证码
            editor.putLong("get_sms_code_time", time);
            editor.putInt("get_sms_code_count",
                    countGetSMS + 1);
        } else if ((time - sCGetTime < INTERVAL) && (countGetSMS + 1 > 3)) {// 时间间隔小于一天且请求验证码次数大于三次
            editor.putInt("get_sms_code_count",
                    countGetSMS + 1);
        } else if ((time - sCGetTime >= INTERVAL)) {// 此次请求时间间隔大于一天
            editor.putLong("get_sms_code_time", time);
            editor.putInt("get_sms_code_count", 1);
        }
        // All puts from whichever branches ran are written in this single commit.
        editor.commit();
    }

    /**
     * 短信验证码请求到达上限
     */
    public boolean isSmsCodeLimited() {
        long time = System.currentTimeMillis();
        int countGetSMS = userPrefs.getInt(
                "get_sms_code_count", 0);
        long sCGetTime = userPrefs.getLong(
                "get_sms_code_time", 0);

        final int LIMIT_COUNT = 3;
        final long INTERVAL = 24 * 3600 * 1000;

        // True only when at least three requests are recorded and the stored time is less than a
        // day old. Example: a third request at time T stores T and count 3, so this returns true
        // until T + 86,400,000 ms. With nothing recorded, the stored time is 0 and the result is
        // false.
        return ((time - sCGetTime) < INTERVAL) && (countGetSMS >= LIMIT_COUNT);

    }

    public void setAlipayClientUri(String alipayClientUri) {
        // An empty value is ignored, so the last saved value stays.
        if (!TextUtils.isEmpty(alipayClientUri)) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString("AlipayClientUri", alipayClientUri);
            editor.commit();
        }
    }

    public String getAlipayClientUri() {
        // Returns null when nothing is saved, unlike the string getters that default to "".
        return userPrefs.getString("AlipayClientUri", null);
    }

    public static AppConfig getInstance(Context context) {
        // Double-checked locking: the unlocked check avoids taking the lock once the instance
        // exists, and the second check inside the lock keeps two threads from both constructing
        // it. Only the first caller's context is used; later arguments are ignored.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public String resolveDomain() {
        String url = userPrefs.getString("PREFS_DOMAIN", "");
        String netUrl = getNetDomain();
        if (isDomainUnchanged() && !TextUtils.isEmpty(netUrl)) {
            url = netUrl;
            Logger.info(TAG, "使用临时的网络域名：" + url);
        } else if (TextUtils.isEmpty(url)) {
            url = "http://android.lottery.example";
        }
        return url;
    }

    public void refreshDomains() {
        // Both fields come from back-to-back calls on the same inputs, so they hold the same value
        // right after a refresh.
        domain = resolveDomain();
        secondaryDomain = resolveDomain();
    }

    public String getCurrentDomain() {
        // Returns the cached value; it does not reflect later changes to prefs or to the network
        // domain until refreshDomains runs.
        return domain;
    }

    public void setDomain(String newDomain) {
        // An empty value is not saved, but the refresh below still runs, so cached domains still
        // pick up a network domain that has changed since the last refresh.
        if (!TextUtils.isEmpty(newDomain)) {
            editor.putString("PREFS_DOMAIN", newDomain);
            editor.commit();
        }
        refreshDomains();
    }

    public String resolveDataDomain() {
        // Same precedence as resolveDomain, but the saved address comes from "data_domain" in the
        // app-start file; a warning is logged only when that saved value is used.
        String url = appStartPrefs.getString(
                "data_domain", "");
        String netUrl = getNetDomain();
        if (isDomainUnchanged() && !TextUtils.isEmpty(netUrl)) {
            url = netUrl;
            Logger.info(TAG, "使用临时的网络域名：" + url);
        } else if (TextUtils.isEmpty(url)) {
            url = "http://android.lottery.example";
        } else {
            Logger.warn(TAG, "data_url" + url);
        }
        return url;
    }

    public String getNetDomain() {
        // Turns a null or empty WeiCai.NetDomain into "", so callers only need an emptiness check.
        return TextUtils.isEmpty(WeiCai.NetDomain) ? "" : WeiCai.NetDomain;
    }

    public String getDongtaixiafaDomain() {
        return appStartPrefs.getString("dongtaixiafadomain", "");
    }

    public String getDongtaixiafaApi() {
        return appStartPrefs.getString("dongtaixiafajiekou", "");
    }

    public boolean isDomainUnchanged() {
        // True while the key is absent or empty; any non-empty value makes this false and stops
        // resolveDomain and resolveDataDomain from using the network domain.
        String value = userPrefs.getString("NOT_CHANGE_DOMAIN", "");
        return TextUtils.isEmpty(value);
    }

    public void setRechargeMoney(String money) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("rechargeMoney", money);
        editor.commit();
    }

    public String getRechargeMoney() {
        // Returns null when nothing is saved.
        return userPrefs.getString("rechargeMoney", null);
    }

    public void clearRechargeMoney() {
        // The contains check avoids a write when there is nothing to remove.
        if (userPrefs.contains("rechargeMoney")) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.remove("rechargeMoney");
            editor.commit();
        }
    }

    public void setRechargeOrder(String rechargeOrder) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("rechargeOrder", rechargeOrder);
        editor.commit();
    }

    public String getRechargeOrder() {
        // Returns null when no order has been saved.
        return userPrefs.getString("rechargeOrder", null);
    }

    public void clearRechargeOrder() {
        if (userPrefs.contains("rechargeOrder")) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.remove("rechargeOrder");
            editor.commit();
        }
    }

    public void setWeixinAppId(String appId) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("weixinAppId", appId);
        editor.commit();
    }

    public String getWeixinAppId() {
        // Returns null when no id has been saved.
        return userPrefs.getString("weixinAppId", null);
    }

    public void clearWeixinAppId() {
        if (userPrefs.contains("weixinAppId")) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.remove("weixinAppId");
            editor.commit();
        }
    }

    public String getLotteryInfoUrl() {
        // Calls resolveDomain each time, so the address follows the current network domain and
        // prefs rather than the cached domain field.
        return resolveDomain() + "/trade/lotteryInfo.go";
    }

    public String getLotteryDetailUrl() {
        // Ends with "gid=" so the caller appends the game id directly.
        return resolveDomain() + "/trade/info.go?gid=";
    }

    public String getLotteryResultsUrl() {
        // Math.random() gives each call a different query string, so an HTTP cache keyed on the
        // URL will not return an earlier response.
        return resolveDomain() + "/data" + "/app/lottery_results2.xml?rn="
                + Math.random();
    }

    public String getOrderListUrl() {// 合买大厅
        return resolveDomain() + "/trade/list.go?gid=";
    }

    public String getOrderDetailUrl() {// 合买详情-->进度明细
        return resolveDomain() + "/trade/detail.go?gid=";
    }

    public String getPcastUrl() {// 普通投注
        // Built from the cached secondaryDomain, so it changes only after refreshDomains.
        return secondaryDomain + "/trade/pcast.go?gid=";
    }

    public String getJcastUrl() {// 竞彩
        return secondaryDomain + "/trade/jcast.go?gid=";
    }

    public String getPcastUrlAlt() {
        return secondaryDomain + "/trade/pcast.go?gid=";
    }

    public String getJczqProjectUrl() {
        // Ends with "?" so the caller appends its own query parameters.
        return secondaryDomain + "/trade/jczq/project_dgp.go?";
    }

    public String getJclqProjectUrl() {
        return secondaryDomain + "/trade/jclq/project_dgp.go?";
    }

    public String getJcastQueryUrl(){
        return secondaryDomain + "/trade/jcast.go?";
    }

    public String getZcastUrl() {// 足彩
        return secondaryDomain + "/trade/zcast.go?gid=";
    }

    public String getZcastNewUrl() {
        return secondaryDomain + "/trade/zcastnew.go?gid=";
    }

    public String getQuerysUrl() {// 查询
        return resolveDomain() + "/trade/querys.go?gid=";
    }

    /**
     * 查询指定球队的赛程和数据。
     */
    public String getQueryTeamUrl(String gid) {
        // The argument is placed in the "tid" parameter, followed by a random "rn" value.
        return resolveDomain() + "/trade/queryteam.go?tid=" + gid + "&rn="
                + Math.random();
    }

    public String getZfbWapTokenPayUrl() {// 支付宝wap充值
        // Uses the cached secondaryDomain rather than a fresh resolveDomain.
        return secondaryDomain + "/user/zfbwap_android_token_pay.go";
    }

    public String getUmpayCardListUrl() {// 充值卡列表
        return resolveDomain() + "/user/get_umpay_card_list.go";
    }

    public String getCheckBankcardBinUrl() {// 检查用户输入的卡号是否有效接口
        return resolveDomain() + "/user/check_bankcard_bin.go";
    }

    public String getRechargeRoutingUrl() {// 获取充值方式
        return resolveDomain() + "/user/recharge_routing.go";
    }

    public String getChargeConfigUrl() {// 充值方式的限额、费率
        return resolveDomain() + "/user/charge_config.go";
    }

    public String getAddMoneyUrl() {// 充值
        return resolveDomain() + "/user/addmoney.go";
    }

    public String getCheckBankCardInfoUrl() {// 检查银行卡信息
        return resolveDomain() + "/user/check_bank_card_info.go";
    }

    public String getAddMoneySecondaryUrl() {
        // Same path as getAddMoneyUrl, but on the cached secondaryDomain base.
        return secondaryDomain + "/user/addmoney.go";
    }

    public String getQueryRecordUrl() {// 查询流水
        return resolveDomain() + "/user/queryrecord.go";
    }

    public String getQueryTouzhuUrl() {// 查询已经投注的方案
        // Ends with "?" for the caller's parameters; getQueryTouzhuPlainUrl gives the same path
        // without it.
        return resolveDomain() + "/user/querytouzhu.go?";
    }

    public String getQueryTouzhuPlainUrl() {
        return resolveDomain() + "/user/querytouzhu.go";
    }

    public String getQueryAccountUrl() {// 我的信息
        return resolveDomain() + "/user/queryAccount.go?";
    }

    public String getRegisterUrl() {// 注册
        return resolveDomain() + "/user/mregister.go";
    }

    /**
     * 验证注册手机号码是否合法。
     */
    public String getMobRegisterCheckUrl() {
        return resolveDomain() + "/user/mobregisterchk.go";
    }

    /**
     * 发送注册短信验证码。
     */
    public String getMobSmsCheckUrl() {
        return resolveDomain() + "/user/mobyzmchk.go";
    }

    /**
     * 提交注册信息。
     */
    public String getMobRegisterUrl() {
        return resolveDomain() + "/user/mobregister.go";
    }

    public String getOpenMobLoginUrl() {// 开通短信登录
        return resolveDomain() + "/user/openmoblogin.go";
    }

    public String getCloseMobLoginUrl() {// 关闭短信登录
        return resolveDomain() + "/user/closemoblogin.go";
    }

    public String getPinfoUrl() {// 投注内容
        return resolveDomain() + "/trade/pinfo.go";
    }

    /**
     * 追号计划详情。
     */
    public String getNewPinfoUrl() {// 投注内容
        return resolveDomain() + "/trade/newpinfo.go";
    }

    public String getQviewUrl() {// 查看方案
        return resolveDomain() + "/trade/qview.go";
    }

    public String getQueryZviewUrl() {// 查询智能追号
        return resolveDomain() + "/trade/queryZview.go";
    }

    public String getUserBindUrl() {// 绑定手机号码
        return resolveDomain() + "/user/userbind.go";
    }

    public String getUserBindYzUrl() {
        return resolveDomain() + "/user/userbindyz.go";
    }

    public String getQueryUserUrl() {// 查询账户信息
        return resolveDomain() + "/user/query.go";
    }

    public String getZcancelUrl() {// 撤消追号
        return resolveDomain() + "/trade/zcancel.go";
    }

    public String getPcancelUrl() {// 撤消合买
        return resolveDomain() + "/trade/pcancel.go";
    }

    public String getTransferUrl() {// 转账
        return resolveDomain() + "/user/transfer.go";
    }

    public String getQueryIdBankBindingUrl() {
        return resolveDomain() + "/user/queryIdBankBinding.go";
    }

    public String getModifyUrl() {// 修改密碼接口
        return resolveDomain() + "/user/modify.go";
    }

    public String getModifyAltUrl() {// 修改密碼
        return resolveDomain() + "/user/modify.go";
    }

    public String getForgetPwdUrl() {// 忘记密码
        return resolveDomain() + "/user/forgetpwd.go";
    }

    public String getIdBankBindUrl() {// 增加银行卡号、银行帐户
        return resolveDomain() + "/user/idbankbind.go";
    }

    /**
     * 银行卡确认
     */
    public String getConfirmBankCardUrl() {
        return resolveDomain() + "/user/confirmBankCard.go";
    }

    /**
     * 判断是否可提款接口
     */
    public String getCheckApplyEligibleUrl() {
        return resolveDomain() + "/user/checkApplyEligible.go";
    }

    public String getQueryBcardHisUrl() {// 查询绑卡记录
        return resolveDomain() + "/user/querybcardhis.go";
    }

    public String getDrawMoneyUrl() {// 提现
        return resolveDomain() + "/user/drawmoney.go";
    }

    public String getCkVersionUrl() {// 检查新版本
        // Example with channel 1141: "<base>/trade/ckversion.go?qtype=1&come=1141&rn=", where the
        // caller supplies the rn value. getSourceKey may save the channel to prefs while this is
        // built.
        StringBuilder url = new StringBuilder();
        url.append(resolveDomain()).append("/trade/ckversion.go");
        url.append("?qtype=").append(1);
        url.append("&come=").append(getSourceKey());
        url.append("&rn=");
        return url.toString();
    }

    public String getUserGetPwdUrl() {// 取回密码
        return resolveDomain() + "/user/usergetpwd.go";
    }

    public String getUserGetPwdYzUrl() {
        return resolveDomain() + "/user/usergetpwdyz.go";
    }

    public String getStartUrl() {// 启动
        return resolveDomain() + "/trade/start.go";
    }

    public String getHemaiListUrl() {
        return resolveDomain() + "/trade/hemai_list.go";
    }

    public String getJlistUrl() {// 竞彩的最后一步列出所有的选号
        return resolveDomain() + "/trade/jlist.go";
    }

    public String getPjoinUrl() {// 合买
        return resolveDomain() + "/trade/pjoin.go";
    }

    public String getPb2gUrl() {// 买彩金
        // Ends with "bnum=" for the caller to append the amount; getPb2gPlainUrl gives the bare
        // path.
        return resolveDomain() + "/trade/pb2g.go?bnum=";
    }

    public String getPb2gPlainUrl() {
        return resolveDomain() + "/trade/pb2g.go";
    }

    public String getPshbdUrl() {// 赠送红包
        return resolveDomain() + "/trade/pshbd.go?bnum=";
    }

    public String getPshbdPlainUrl() {
        return resolveDomain() + "/trade/pshbd.go";
    }

    public String getZfbAuthInfoUrl() {// 授权协议
        // Uses the cached domain field, not resolveDomain.
        return domain + "/user/appzfbauthinfo.go";
    }

    public String getQueryCastDetailUrl() {// 查询单子详情
        return resolveDomain() + "/user/querycastdetail.go";
    }

    public String getZfbFirstBindUrl() {// 支付宝进入充值页面接口
        return resolveDomain() + "/user/appzfbfirstbind.go";
    }

    public String getZfbFirstBindNewUrl() {// 支付宝帐号绑定新接口
        return resolveDomain() + "/user/zfbfirstbindnew.go";
    }

    public String getZfbBind2LormevioUrl() {// 将支付宝帐号绑定到本应用帐户上
        return resolveDomain() + "/user/zfbbind2caiyi.go";
    }

    public String getZfbCheckUrl() {// 检查是否可支付宝充值
        return resolveDomain() + "/user/appzfbcheck.go";
    }

    public String getBindMobileUrl() {// 重置之前绑定的手机号码接口
        return resolveDomain() + "/user/bindmobileno2caiyi.go";
    }

    public String getZfbLormevioAccountUrl() {// 获取支付宝账号绑定的本应用账户信息接口
        return resolveDomain() + "/user/zfbgetcaiyiaccount.go";
    }

    public String getCheckExistUrl() {// 确认用户是否存在
        return resolveDomain() + "/user/checkexist.go";
    }

    public String getUpdatePwdUrl(String userId, String mobileno) {// 修改密碼
        return resolveDomain() + "/user/upatepwd.go";

    }

    public String getQueryFlagUrl() {// 充值是否存在
        // Fixed flag=23 plus a random rnd value on every call.
        return resolveDomain() + "/user/query.go?flag=23&rnd=" + Math.random();
    }

    public String getJczqHhUrl() {// 竞彩足球的汇总数据
        return resolveDomain() + "/data" + "/app/jczq/new_jczq_hh.xml?rn="
                + Math.random();
    }

    public String getQsale5Url() {// 号码投注状态查询
        return resolveDomain() + "/trade/qsale5.go?gid=";
    }

    public String getRedPacketListUrl(int flag, int istate, int pn, int ps) {
        // Example: flag 1, istate 0, pn 1, ps 20 gives
        // "<base>/user/queryRedPacketList.go?flag=1&istate=0&pn=1&ps=20".
        return resolveDomain() + "/user/queryRedPacketList.go?flag=" + flag
                + "&istate=" + istate + "&pn=" + pn + "&ps=" + ps;
    }

    public String getRedPacketListBaseUrl(){
        return resolveDomain() + "/user/queryRedPacketList.go";
    }

    /**
     * 查询未激活红包
     */
    public String getUnactivatedRpUrl() {
        return resolveDomain() + "/user/queryUnactivatedRp.go";
    }

    /**
     * 即将过期红包接口
     */
    public String getExpireRedPacketUrl() {
        return resolveDomain() + "/user/queryExpireRedPacket.go";
    }

    /**
     * 激活红包接口
     */
    public String getActivateRpUrl() {
        return resolveDomain() + "/user/activateRp.go";
    }

    public String getRedPacketDetailUrl(String cupacketId, int pageNum,
                                        int pageSize) {// 红包详情列表
        // The id and page values are inserted as given, then a fixed flag=31 and a random rnd are
        // added.
        return resolveDomain() + "/user/queryRedPacketDetail.go?cupacketid="
                + cupacketId + "&pn=" + pageNum + "&ps=" + pageSize
                + "&flag=31&rnd=" + Math.random();
    }


    public String getRedPacketDetailBaseUrl(){
        return resolveDomain() + "/user/queryRedPacketDetail.go";
    }

    public String getPpayUrl() {// 代付
        return resolveDomain() + "/trade/ppay.go";
    }

    public String getJclqHhUrl() {// 竞彩篮球的汇总数据
        // Unlike the football and single-match data addresses, this one carries no random
        // parameter.
        return resolveDomain() + "/data" + "/app/jclq/full_jclq_hh.xml";
    }

    public String getBdUrl() {// 北单赛事数据
        return resolveDomain() + "/data" + "/app/bd/new_bd.xml?rn="
                + Math.random();
    }

    public String getQueryZucaiUrl() {
        return resolveDomain() + "/trade/queryZucai.go";
    }

    public String getNoticeListUrl() {
        return resolveDomain() + "/gonggao" + "/list_1_1.xml";
    }

    public String getIndexDescUrl() {
        return resolveDomain() + "/data" + "/app/index_desc.xml";
    }

    /**
     * 开奖排行数据获取地址。
     *
     * @param code 彩种编号
     */
    public String getRankingUrl(String code) {
        // Ends with "name=" so the caller can append a name after the code.
        return (resolveDomain() + "/trade/ranking.go?find=" + code + "&name=");
    }

    public String getQguoguanUrl() {
        return resolveDomain() + "/trade/qguoguan.go?";
    }

    public String getQguoguanPlainUrl() {
        return resolveDomain() + "/trade/qguoguan.go";
    }

    /**
     * 获取走势图xml数据
     *
     * @param code    彩种编号
     */
    public String getZstUrl(String code, int count) {
        // Example: code "x" and count 30 give "<base>/data/app/zst/x/30.xml".
        return resolveDomain() + "/data/app/zst/" + code + "/" + count + ".xml";
    }

    /**
     * 获取11选5走势图xml数据
     *
     * @param code      彩种编号
     * @param playType  玩法类型
     */
    public String getElevenFiveZstUrl(String code, ElevenFiveActivity.PlayType playType, int count) {
        String url = resolveDomain() + "/data/app/zst/" + code + "/";
        // Example with code "x" and count 30: qian1, qian2 and qian3 give ".../x/ZHIXUAN_30.xml";
        // qian2zuxuan gives ".../x/ZX_TWO30.xml"; any other play type gives ".../x/ZX_ALL30.xml".
        switch (playType) {
            case qian1:
            case qian2:
            case qian3:
                url += "ZHIXUAN_";
                break;
            case qian2zuxuan:
                url += "ZX_TWO";
                break;
            case qian3zuxuan:
                url += "ZX_THREE";
                break;
            default:
                url += "ZX_ALL";
                break;
        }
        url += count + ".xml";
        return url;
    }

    /**
     * 获取3D走势图xml数据
     *
     * @param code     彩种编号
     * @param playType 玩法类型
     */
    public String getThreeDZstUrl(String code, ThreeDActivity.TDPlayType playType, int count) {
        String url = resolveDomain() + "/data/app/zst/" + code + "/";
        // The switch has no default, so a play type not listed adds no prefix and yields
        // ".../<code>/<count>.xml"; a null play type throws NullPointerException. The four group
        // types share the "zuxuan_" prefix.
        switch (playType) {
            case zhixuan:
                url += "zhixuan_";
                break;
            case zu3danshi:
                url += "zuxuan_";
                break;
            case zu3fushi:
                url += "zuxuan_";
                break;
            case zu6:
                url += "zuxuan_";
                break;
            case zu6fushi:
                url += "zuxuan_";
                break;
            case zhixuanhezhi:
                url += "hezhi_";
                break;
        }
        url += count + ".xml";
        return url;
    }

    /**
     * 获取快3走势图xml数据
     *
     * @param gid      彩种编号
     * @param playType 玩法类型
     */
    public String getKuaiThreeZstUrl(String gid, KuaiThreeTrendActivity.AnalyseType playType, int count) {
        String url = resolveDomain() + "/data/app/zst/" + gid + "/";
        // temp starts empty, so a play type not listed adds no prefix; the three-same,
        // three-different and three-consecutive types all map to "STH_".
        String temp = "";
        switch (playType) {
            case lottery:
                temp = "JBZS_";
                break;
            case hezhi:
                temp = "HZZS_";
                break;
            case santonghaodanxuan:
            case santonghaotongxuan:
                temp = "STH_";
                break;
            case sanbutonghao:
                temp = "STH_";
                break;
            case erbutonghao:
                temp = "EBTHZS_";
                break;
            case ertonghaodanxuan:
            case ertonghaofuxuan:
                temp = "ETHZS_";
                break;
            case sanlianhaotongxuan:
                temp = "STH_";
                break;
        }
        url += temp + count + ".xml";
        return url;
    }


    public String getHotUserRankUrl() {
        return resolveDomain() + "/data" + "/guoguan/paihang/hm_hotuser_00_all.xml";
    }

    public String getPuploadUrl() {
        return resolveDomain() + "/data" + "/pupload" + "/";
    }

    public String getHlistUrl() {
        return resolveDomain() + "/trade/hlist.go";
    }

    public String getHuserUrl() {
        return resolveDomain() + "/trade/huser.go";
    }

    public String getQtuserUrl() {// 参加合买的成员
        return resolveDomain() + "/trade/qtuser.go";
    }

    public String getQlabelUrl() {// 彩票标签
        return resolveDomain() + "/trade/qlabel.go";
    }

    public String getQueryUrl() {// 查询账户信息
        return resolveDomain() + "/user/query.go";
    }

    public String getQautouUrl() {// 查询自动跟单信息
        return resolveDomain() + "/user/qautou.go";
    }

    public String getAautoUrl() {// 设置自动跟单
        return resolveDomain() + "/user/aauto.go";
    }

    public String getModifyAltUrl2() {// 修改密码
        return resolveDomain() + "/user/modify.go";
    }

    public String getQhmuserUrl() {// 查询合买用户信息
        return resolveDomain() + "/trade/qhmuser.go";
    }

    public String getTqueryUrl() {// 查询追中条件
        return resolveDomain() + "/trade/tquery.go";
    }

    public String getQhotuserUrl() {// 查询达人身份
        return resolveDomain() + "/trade/qhotuser.go";
    }

    public String getToHmCenterUrl() {// 成为合买中心
        return resolveDomain() + "/trade/tohmcenter.go";
    }

    public String getFateUrl() {// 生成彩票号码
        return resolveDomain() + "/trade/fate.go";
    }

    // 即时比分

    /**
     * 一场竞彩的数据(单场数据，包括基本信息，料数据， 三个历史战绩， 未来赛程， 历史盘路)
     */
    public String getOneRoundDataUrl(String lid) {
        // Routing by lid: a numeric lid other than 70, 72 or 90 to 93 uses the bd path, e.g. "85".
        // "70", "72" or "91" use the jc path. A non-numeric lid such as "abc" leaves lidValue at
        // -1 and therefore also uses bd. An empty or null lid makes Integer.valueOf throw
        // NumberFormatException, which is logged, and TextUtils.isEmpty then sends it to jc.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }

        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/qtjsbf/bd/onerounddata/";
        } else {// 竞彩
            return resolveDomain() + "/qtjsbf/jc/onerounddata/";
        }
    }

    /**
     * 单场数据 一场竞彩的事件统计 比分变化信息 lid 该比赛lid
     */
    public String getOneRoundEventDataUrl(String lid) {
        // Same lid routing as getOneRoundDataUrl, but these paths sit under /zlk/jsbf rather than
        // /qtjsbf.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }
        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/zlk/jsbf/bd/"
                    + "oneroundeventdata/";
        } else {// 竞彩
            return resolveDomain() + "/zlk/jsbf/jc/"
                    + "oneroundeventdata/";
        }

    }

    /**
     * 单场数据 一场竞彩的数据统计信息(赛果、让分赛果、进球数、半全场、总进球统计、半场进球统计)
     */
    public String getOneRoundJstjDataUrl(String lid) {
        // Same lid routing: an unparseable lid is logged and treated as -1, which sends a
        // non-empty lid to the bd path.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }

        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/zlk/jsbf/bd/"
                    + "oneroundjstjdata/";
        } else {// 竞彩
            return resolveDomain() + "/zlk/jsbf/jc/"
                    + "oneroundjstjdata/";
        }
    }

    /**
     * 单场数据 一场竞彩的球员数据(进球、助攻、各类卡数)
     */
    public String getRoundPlayerDataUrl(String lid) {
        // Same lid routing; an empty or null lid always gets the jc path.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }

        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/zlk/jsbf/bd/"
                    + "roundPlayerdata/";
        } else {// 竞彩
            return resolveDomain() + "/zlk/jsbf/jc/"
                    + "roundPlayerdata/";
        }
    }

    /**
     * 单场数据 一场竞彩的战绩：主客队的历史战绩
     */
    public String getZjDataUrl(String lid) {
        // Same lid routing as the other single-match addresses, under /zlk/jsbf.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }

        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/zlk/jsbf/bd/" +
                    "zjdata/";
        } else {// 竞彩

            return resolveDomain() + "/zlk/jsbf/jc/" +
                    "zjdata/";
        }
    }

    /**
     * 一场竞彩的欧赔 lid 该比赛lid
     */
    public String getOudataUrl(String lid) {
        // Same lid routing, under /qtjsbf like getOneRoundDataUrl.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }
        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/qtjsbf/bd/oudata/";
        } else {// 竞彩
            return resolveDomain() + "/qtjsbf/jc/" + "oudata/";
        }
    }

    /**
     * 一场竞彩的亚盘 lid 该比赛lid
     */
    public String getYadataUrl(String lid) {
        // Same lid routing as getOudataUrl, ending in yadata/.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }
        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/qtjsbf/bd/yadata/";
        } else {// 竞彩
            return resolveDomain() + "/qtjsbf/jc/" + "yadata/";
        }
    }

    public String getSptrendUrl(String did) {// 比分直播SP值走势
        return resolveDomain() + "/trade/sptrend.go?did=";
    }

    public String getTcoSptrendUrl(String did) {// 比分直播SP值走势
        return resolveDomain() + "/trade/tcosptrend.go?did=";
    }

    public String getNewOddsUrl(String lid) {// 一场竞彩数据-->赔率
        // Same lid routing; 70, 72 and 90 to 93 get the jc newodds path.
        Integer lidValue = -1;
        try {
            lidValue = Integer.valueOf(lid);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }
        if (!TextUtils.isEmpty(lid) && lidValue != 70 && lidValue != 72
                && (lidValue < 90 || lidValue > 93)) {// 北京单场
            return resolveDomain() + "/qtjsbf/bd/newodds/";
        } else {// 竞彩
            return resolveDomain() + "/qtjsbf/jc/" + "newodds/";
        }
    }

    public String getCardChongzhiUrl() {// 充值卡充值的充值面值
        return resolveDomain() + "/user/cardChongzhi.go";
    }

    public String getHideZhDetailUrl() {
        return resolveDomain() + "/trade/hidezhdetail.go";
    }

    public String getQueryRedPacketUrl() {// 查询红包
        return resolveDomain() + "/user/queryRedPacket.go";
    }

    public String getAiUrl() {// AI预测
        return resolveDomain() + "/trade/ai.go";
    }

    public String getForecastYuceUrl() {// 专家预测
        return resolveDomain() + "/trade/forecast.go?name=yuce";
    }

    public String getAppHotNewsUrl() {// 首页热点
        return resolveDomain() + "/trade/apphotnews.go";
    }

    public String getForecastUrl() {// 比分预测
        return resolveDomain() + "/trade/forecast.go";
    }
    public String getWorldCupNewsUrl() {// 世界杯独家资讯
        return resolveDomain() + "/trade/worldcupnews.go";
    }

    public String getUserAgreeBankListUrl() {// 银行卡签约支付卡列表
        return resolveDomain() + "/user/getuseragreebanklist.go";
    }

    public String getBankInfoUrl() {// 查询银行卡信息
        return resolveDomain() + "/user/getbankinfo.go";
    }

    public String getAddMoneyAltUrl() {// 充值
        return resolveDomain() + "/user/addmoney.go";
    }

    public String getUnagreeBankUrl() {// 解除代扣绑定
        return resolveDomain() + "/user/unagreebank.go";
    }

    public String getHideBuyRecordUrl() {
        return resolveDomain() + "/trade/hidebuyrecord.go";
    }

    public String getAppStoreUrl(String appPackageName) {// 推荐软件
        return resolveDomain() + "/data/app/appstore/" + appPackageName + ".xml";
    }

    public String getFeedbackIndexUrl() {// 查询所有问题
        return resolveDomain() + "/user/feedbackindex.go";
    }

    public String getFeedbackListUrl() {// 用户意见列表
        return resolveDomain() + "/user/queryfeedbacklist.go";
    }

    public String getFeedbackUrl() {// 意见反馈
        return resolveDomain() + "/user/feedback.go";
    }

    public String getQueryUrlAlt() {// 查询帐户信息
        return resolveDomain() + "/user/query.go";
    }

    public String getSfggUrl() {// 胜负过关数据
        return resolveDomain() + "/data" + "/app/bd/sfgg.xml?rn="
                + Math.random();
    }

    public String getJcancelUrl() {
        return resolveDomain() + "/trade/jcancel.go";
    }

    public String getJczqWinMatchUrl() {
        return resolveDomain() + "/trade/jczq/jczq_winmatch.go";
    }

    public String getJczqWinBettingUrl() {
        return resolveDomain() + "/trade/jczq/jczq_winbetting.go?";
    }

    public String getJczqWinMatchXmlUrl() {
        return resolveDomain() + "/data" + "/app/jczq/winmatch.xml";
    }

    public String getJczqOneWinUrl() {// 单个方案算奖
        return resolveDomain() + "/data" + "/app/jczq/onewin.xml?rn="
                + Math.random();
    }

    public String getActivityListUrl() {// 活动列表
        return resolveDomain() + "/trade/activitylist.go";
    }

    // 保存ATL的token和appId
    public void saveAtlCredentials(String token, String appId) {
        // Uses the shared editor; commit is synchronous, so the token and app id are on disk
        // before RequestHelper.sendReport is called.
        editor.putString("ATL_TOKEN", token);
        editor.putString("ATL_APPID", appId);
        editor.commit();
        RequestHelper.sendReport(context);
    }

    public boolean hasAtlCredentials() {
        String token = userPrefs.getString("ATL_TOKEN",
                null);
        String appId = userPrefs.getString("ATL_APPID",
                null);
        // Both values must be present and non-empty; a token with no app id counts as absent.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(appId);
    }

    public void clearAtlCredentials() {
        // Also removes the stored level, so getUserLevel falls back to 0 after logout.
        loggedIn = false;
        editor.remove("ATL_TOKEN");
        editor.remove("ATL_APPID");
        editor.remove("PREF_USER_LEVEL");
        editor.commit();
    }

    public String getAtlToken() {
        // Returns "" when absent, whereas hasAtlCredentials reads the same key with a null
        // default.
        return userPrefs.getString("ATL_TOKEN", "");
    }

    public String getAtlAppId() {
        return userPrefs.getString("ATL_APPID", "");
    }

    public void setUserPwd(String userPwd) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("userpwd", userPwd);
        editor.commit();
    }

    public void setNewPwd(String newPwd) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("USER_NEW_PWD", newPwd);
        editor.commit();
    }

    public String getNewPwd() {
        return userPrefs.getString("USER_NEW_PWD", null);
    }

    public void saveUserCredentials(String userId, String userPwd, String newPwd) {
        // All three keys go to disk in one commit, so they are written together.
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("userid", userId);
        editor.putString("userpwd", userPwd);
        editor.putString("USER_NEW_PWD", newPwd);
        editor.commit();
    }

    public void clearUserCredentials(){
        // The chained removes share one editor and one commit.
        userPrefs.edit().remove("USER_NEW_PWD")
                .remove("userpwd")
                .remove("userid")
                .commit();
    }

    public String getUserPwd() {
        // Returns null when no password is stored.
        return userPrefs.getString("userpwd", null);
    }

    public void clearUserPwd() {
        if (userPrefs.contains("userpwd")) {
            SharedPreferences.Editor editor = userPrefs.edit();
            editor.remove("userpwd");
            editor.commit();
        }
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("userid", userId);
        editor.commit();
    }

    public String getUserId() {
        // Returns null when no id is stored.
        return userPrefs.getString("userid", null);
    }

    public String getLastRechargeValue() {
        // Defaults to "10" until a recharge value is saved.
        return userPrefs.getString("LAST_RECHARGE_VALUE", "10");
    }

    public void setLastRechargeValue(String value) {
        editor.putString("LAST_RECHARGE_VALUE", value);
        editor.commit();
    }

    public int getUserLevel() {
        // Defaults to 0, which is also the value after clearAtlCredentials removes the key.
        return userPrefs.getInt("PREF_USER_LEVEL", 0);
    }

    public boolean isTopUserLevel() {
        // Only a level of exactly 100 counts as top.
        return getUserLevel() == 100;
    }

    public void setUserLevel(int userLevel) {
        // The commit finishes before the broadcast, so a receiver that calls getUserLevel sees the
        // new level; the extra carries the same value.
        editor.putInt("PREF_USER_LEVEL", userLevel);
        editor.commit();
        Intent intent = new Intent("com.lormevio.lottery.ACTION_USER_LEVEL_CHANGED");
        intent.putExtra("KEY_USER_LEVEL", userLevel);
        context.sendBroadcast(intent);
    }

    public String getLoginUrl() {
        // Built on the cached domain field, unlike most user addresses, which call resolveDomain.
        return getCurrentDomain() + "/user/mlogin.go";
    }

    public String getPrepare4PayUrl() {
        // Uses the cached secondaryDomain.
        return secondaryDomain + "/user/prepare4Pay.go";
    }

    public String getRegisterCouponUrl() {
        return resolveDomain() + "/activity/getRegisterCoupon.go";
    }

    public String getRechargeCouponUrl() {
        return resolveDomain() + "/activity/getRechargeCoupon.go";
    }

    public String getGodRankListUrl() {// 获取达人排行榜列表
        return resolveDomain() + "/trade/godranklist.go";
    }

    public String getSharedUserUrl() {// 查询晒单分享列表
        return resolveDomain() + "/trade/shareduser.go";
    }

    public String getSharedProjUrl() {// 查询晒单分享详情
        return resolveDomain() + "/trade/sharedproj.go";
    }

    public String getFollowedUserUrl() {// 查询关注的达人列表
        return resolveDomain() + "/trade/followeduser.go";
    }

    public String getSdbzHtmlUrl() {// 晒单相关说明页面
        return resolveDomain() + "/mbhtml/sdbz.html";
    }

    public String getMatrixInfosUrl(String codes) {// 查询玩法信息
        // gid is fixed at "01" and codes is appended as given, with no URL encoding.
        return resolveDomain() + "/trade/matrixinfos.go?gid=01&codes=" + codes;
    }

    public String getFilterCodeUrl() {// 玩法规则拦截检测
        return resolveDomain() + "/trade/filtercode.go";
    }

    public String getImgUrl() {// 获取验证码图片
        // Same address as getImgAltUrl.
        return resolveDomain() + "/img.jo";
    }

    public String getImgAltUrl() {// 获取验证码图片
        return resolveDomain() + "/img.jo";
    }

    /**
     * Used only by the "/lqzlk" data addresses below; the other data addresses write "/data"
     * inline.
     */
    private static final String DATA_PATH = "/data";

    /**
     * 竞彩足球
     */
    public String getFootMatchUrl() {// 数据接口
        // Uses resolveDataDomain, so it follows the "data_domain" setting rather than
        // PREFS_DOMAIN.
        return resolveDataDomain() + "/zlk/footMatch.go";
    }

    public String getChangeRoundUrl() {// 数据接口
        return resolveDataDomain() + "/trade/changeRound.go";
    }

    /**
     * 竞彩篮球
     */
    public String getBasketMatchUrl() {// 数据接口
        return resolveDataDomain() + "/zlk/basketMatch.go";
    }

    public String getLqFinishScoreUrl() {// 完场比分
        // Example: "<data base>/lqzlk/data/mobile/score/finish.xml".
        return resolveDataDomain() + "/lqzlk" + DATA_PATH + "/mobile/score/finish.xml";
    }

    public String getQueryMatchFollowUrl() {
        return resolveDataDomain() + "/zlk/queryMatchFollow.go";
    }

    public String getLqChangeUrl() {// 联盟信息
        // The random value goes in a parameter named "random" rather than "rn".
        return resolveDataDomain() + "/lqjsbf/change/change.xml?random=" + Math.random();
    }

    /**
     * 关注接口
     */
    public String getMatchFollowUrl() {
        return resolveDataDomain() + "/zlk/matchFollow.go";
    }

    /**
     * 胜平负，让球胜平负变化信息
     */
    public String getRoundInfoUrl() {
        return resolveDataDomain() + "/trade/roundInfo.go";
    }

    public String getApplyModifyBankCardUrl() {// 申请换卡
        return resolveDomain() + "/user/applyModifyBankCard.go";
    }

    public String getZuiqiuduiUrl() {// 足彩世界杯查询最热队伍
        return resolveDomain() + "/trade/zuiqiudui.go";
    }

    public String getDescXmlUrl() {
        return resolveDomain() + "/data/app/desc.xml";
    }

    /**
     * 微信登陆相关地址
     */
    public String getWechatRegisterUrl() {
        // The wechat addresses share the resolveDomain base with the user addresses.
        return resolveDomain() + "/wechat/registerUsernew.go";
    }

    public String getWechatUpdatePwdUrl() {
        return resolveDomain() + "/wechat/upatepwd.go";
    }

    public String getWechatLoginUrl() {
        return resolveDomain() + "/wechat/loginnew.go";
    }

    public String getWechatBindMobileUrl() {
        return resolveDomain() + "/wechat/bindmobileno2caiyi.go";
    }

    public String getWechatMobileBindAccountUrl() {
        return resolveDomain() + "/wechat/getmobilebindaccount.go";
    }

    public String getWechatRegisterNewUrl() {
        return resolveDomain() + "/wechat/registerUserNew.go";
    }

    public String getRandomNameUrl() {
        return resolveDomain() + "/user/random_name.go";
    }

    public String getWechatBindWxUrl() {
        return resolveDomain() + "/wechat/bindWx2Lormevio.go";
    }

    /**
     * 微信登陆相关地址结束
     */

    // 群相关
    public String getTribeInfoUrl() {// 获取群信息
        return resolveDomain() + "/trade/tribeinfo.go";
    }

    public String getChatFilterUrl() {// 过滤非法词汇
        return resolveDomain() + "/trade/chatfilter.go";
    }

    public String getHmzhRemindUrl() {// 群合买合追提醒
        return resolveDomain() + "/trade/hmzhremind.go";
    }

    public String getYourGradeUrl() {// 查询当前等级经验
        return resolveDomain() + "/trade/getyourgrade.go";
    }

    // 协议地址
    public String getConstantUrl() {
        // Returns a static field of WebUrls, so it ignores all domain settings in this class.
        return WebUrls.yhysxyRuleUrl;
    }

    public String getCkDrawMoneyPoundageUrl() {// 查询提现手续费
        return resolveDomain() + "/user/ckdrawmoneypoundage.go";
    }

    public String getZjXmlUrl(String gid) {// 赛事统计
        // String.format fills the single %s with gid, e.g. gid "g1" gives "<data
        // base>/lqzlk/data/mobile/zj/g1.xml".
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/zj/%s.xml", gid);
    }

    public String getYaXmlUrl(String lid) {// 让分数据
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/ya/%s.xml", lid);
    }

    public String getDxXmlUrl(String lid) {// 大小数据
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/dx/%s.xml", lid);
    }

    public String getOuXmlUrl(String lid) {// 欧盘数据
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/ou/%s.xml", lid);
    }

    public String getOuDetailUrl(String lid, String oddId) {// 欧赔数据
        // Both ids fill the two %s slots joined by an underscore, e.g. lid "a" and oddId "b" give
        // ".../detail/ou/a_b.xml".
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/detail/ou/%s_%s.xml", lid, oddId);
    }

    public String getYzDetailUrl(String lid, String oddId) {// 让分数据
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/detail/yz/%s_%s.xml", lid, oddId);
    }

    public String getDxDetailUrl(String lid, String oddId) {// 大小数据
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/detail/dx/%s_%s.xml", lid, oddId);
    }

    public String getBasketScoreUrl() {// 比分
        return resolveDataDomain() + "/zlk/basketScore.go";
    }

    public String getPkScoreUrl(String gid) {
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/score/pk/%s.xml", gid);
    }

    public String getCountScoreUrl(String gid) {// 数据
        // The random number is joined into the format string before formatting, so only the one %s
        // is filled by gid, giving ".../count/<gid>.xml?random=<number>".
        return String.format(resolveDataDomain() + "/lqzlk" + DATA_PATH
                + "/mobile/score/count/%s.xml?random=" + Math.random(), gid);
    }

    public String getLqMobileDoUrl() {// 综合
        // Uses the data base, like the other basketball data addresses.
        return resolveDataDomain() + "/lqzlk/mobile.do";
    }

    public String getRechargeListUrl() {// 获取充值列表
        return resolveDomain() + "/user/get_recharge_list.go";
    }

    public String getCalcRechargeRateUrl() {// 计算充值卡费率，用于充值
        return resolveDomain() + "/user/calucate_recharge_rate.go";
    }

    public String getDeleteSignCardUrl() {// 解除绑定
        return resolveDomain() + "/user/delete_sign_card.go";
    }

    public String getServiceHotlineUrl() {// 客服电话
        return resolveDomain() + "/user/get_service_hotline.go";
    }

    public String getNewQueryIdBankBindingUrl() {// 查询身份证绑定的银行卡
        return resolveDomain() + "/user/newQueryIdBankBinding.go";
    }

    public String getCheckDrawMoneyValidityUrl() {// 身份证号下可提现银行卡列表
        return resolveDomain() + "/user/checkDrawMoneyValidity.go";
    }

    public String getNewDrawMoneyUrl() {// 新的提现接口
        return resolveDomain() + "/user/newdrawmoney.go";
    }

    public String getQueryChangeBindBankCardUrl() {// 有效可变更银行卡
        return resolveDomain() + "/user/queryChangeBindBankCard.go";
    }

    public String getQuerySubBankUrl() {// 选择变更银行
        return resolveDomain() + "/user/querySubBank.go";
    }

    public String getDrawMoneyBankXmlUrl() {// 提现银行列表xml
        // A random parameter is added so each call gets a new URL.
        return resolveDomain() + "/news/ad/drow_money_bank.xml?random="
                + Math.random();
    }

    public String getNewIdBankBindUrl() {// 增加银行卡号、银行帐户
        return resolveDomain() + "/user/new_id_bank_bind.go";
    }

    /**
     * 判断银行卡支持提现
     */
    public String getCheckDrawCardBinUrl() {
        return resolveDomain() + "/user/checkDrawCardBin.go";
    }

    public String getNewApplyModifyBankCardUrl() {// 申请换卡
        return resolveDomain() + "/user/newApplyModifyBankCard.go";
    }

    public String getRechargeErrorInfoUrl() {// 扫码充值识别错误信息
        return resolveDomain() + "/user/recode_recharge_error_info.go";
    }

    public String getBreakdownErrorUrl() {// 计算App崩溃错误率
        return resolveDomain() + "/user/calculate_breakdown_error.go";
    }

    public String getNetErrorUrl() {// 计算网络错误率
        return resolveDomain() + "/user/calculate_net_error.go";
    }

    public String getBlankValue() {
        String blank = "";
        return blank;
    }

    public String getBindUpdateAlipayUrl() {// 绑定和修改支付宝账号
        return resolveDomain() + "/user/bing_update_alipay_account.go";
    }

    public String getShowAlipayInfoUrl() {// 显示绑定的支付宝账号
        return resolveDomain() + "/user/show_alipay_account_info.go";
    }

    public String getAddMoneyPayUrl() {// 充值页面调用的充值接口
        return resolveDomain() + "/user/addmoney.go";
    }

    public String getQsBsDiffUrl() {
        return resolveDomain() + "/trade/get_qs_bs_diffent.go";
    }

    public String getAddMoneyExtraUrl() {// 充值
        return resolveDomain() + "/user/addmoney.go";
    }

    public String getPhotoUrl(String imgNum) {// 本地拍照充值卡上传
        // imgNum becomes a path segment, followed by "/s.xml" and a random parameter.
        return resolveDomain() + "/data" + "/phot/" + imgNum
                + "/s.xml?random=" + Math.random();
    }

    /**
     * 中奖晒单和个人晒单信息地址
     */
    public String getMLotteryUrl() {
        return resolveDomain() + "/user/mlotteryNew.go";
    }

    /**
     * 我的中奖晒单详情页面信息地址
     */
    public String getQueryLotteryDetailUrl() {
        return resolveDomain() + "/user/queryLotteryDetail.go";
    }

    /**
     * 优惠活动列表地址
     */
    public String getMyDiscountUrl() {
        return resolveDomain() + "/user/myDiscount.go";
    }

    /**
     * 产品反馈
     */
    public String getProductFeedbackUrl() {
        return resolveDomain() + "/user/product_feedback_info.go";
    }

    /**
     * 免密设置时设置新的密码
     */
    public String getSetNewPwdUrl() {
        return resolveDomain() + "/user/setNewPwd.go";
    }

    /**
     * 免密设置时验证用户登录是否安全
     */
    public String getChangeMobileCheckUrl() {
        return resolveDomain() + "/user/changeMobileCheck.go";
    }

    /**
     * 发送短信验证码
     */
    public String getSendSmsUrl() {
        return resolveDomain() + "/user/sendSms.go";
    }

    /**
     * 验证短信验证码
     */
    public String getVerifySmsUrl() {
        return resolveDomain() + "/user/verifySms.go";
    }

    /**
     * 验证昵称是否可用
     */
    public String getCheckUserNickUrl() {
        return resolveDomain() + "/user/checkUserNick.go";
    }

    /**
     * 新协议注册
     */
    public String getUserRegisterUrl() {
        return resolveDomain() + "/user/userRegister.go";
    }

    /**
     * 新协议忘记密码
     */
    public String getForgetPwdNewUrl() {
        return resolveDomain() + "/user/forgetPwdNew.go";
    }

    /**
     * 设置用户登陆之外修改/设置新密码
     */
    public String getSetNewPwdAltUrl() {
        return resolveDomain() + "/user/setNewPwd.go";
    }

    /**
     * 产品运营信息
     */
    public String getProductOperationUrl() {
        return resolveDomain() + "/user/product_opertion_info.go";
    }

    /**
     * 登出
     */
    public String getLoginOutUrl() {
        return resolveDomain() + "/user/loginout.go";
    }

    /**
     * 阅读模式开关
     *
     * @return true阅读模式开，false阅读模式关闭
     */
    public boolean isReadModeOn() {
        return userPrefs.getBoolean("control_readmode_state", false);
    }

    public void setReadModeOn(boolean readModeOn) {
        // apply writes in the background; the new value is visible to isReadModeOn at once.
        userPrefs.edit().putBoolean("control_readmode_state", readModeOn).apply();
    }

    /**
     * 阅读模式变更的文案
     */
    public String getReadModeUrl() {
        // Returns null until setReadModeUrl has stored text.
        return userPrefs.getString("control_readmode_url", null);
    }

    public void setReadModeUrl(String readModeUrl) {
        userPrefs.edit().putString("control_readmode_url", readModeUrl).apply();
    }

    /**
     * 查询活动限制状态
     */
    public String getCheckActivityBanUrl() {
        return resolveDomain() + "/trade/checkActivityBanStatus.go";
    }

    /**
     * 充值开关，同时记录检测时间
     */
    public void setChargeControl(boolean control) {
        // Flag and check time go into one apply, so both change together.
        userPrefs.edit().putBoolean("CHARGE_CONTROL", control)
                .putLong("CHARGE_CONTROL_LAST_CHECK_TIME", System.currentTimeMillis()).apply();
    }

    /**
     * 充值开关是否打开
     */
    public boolean isChargeControlOn() {
        // Defaults to false when no check has been saved.
        return userPrefs.getBoolean("CHARGE_CONTROL", false);
    }

    /**
     * 默认密码查询接口
     */
    public String getDefaultPwdUrl() {
        return resolveDomain() + "/user/queryUserDefaultPwd.go";
    }

    public String getFgpCastUrl() {
        return resolveDomain() + "/trade/fgpcast.go";
    }

    /**
     * 新神单功能是否开启
     */
    public boolean isNewShendanOpen() {
        // Defaults to false when the key is absent.
        return userPrefs.getBoolean("NEW_SHENDAN_OPEN_CONTROL", false);
    }

    /**
     * 获取android站点配置xml地址
     */
    public String getAndroidSiteXmlUrl() {
        // A fixed address that does not depend on resolveDomain, the cached domains or any saved
        // setting.
        return "http://conf.lottery.example/caipiao/android-site.xml";
    }

    /**
     * 获取银行列表
     */
    public String getBankCodeListUrl() {
        return resolveDomain() + "/user/get_bankcode_list.go";
    }
}
