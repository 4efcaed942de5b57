/*
 * Records request failures on disk and uploads them in one batch. saveNetError gathers device,
 * network and location details on a single background thread, then saveErrorInfo writes one JSON
 * record per IP key and adds that key to a comma-separated "ip" list. getErrorMsgs reads that list
 * back and joins the stored records into a JSON-array string. uploadNetError sends that string
 * and, on success, stores the upload time and wipes the store; checkNetworkAndUpload calls it only
 * on Wi-Fi and at most once per interval. All methods share the lazily opened prefs field.
 */
package com.lormevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lormevio.net.CalculateErrorRunnable;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 保存并上传接口错误信息
 */
public final class NetErrorUtil {

    public static int maxErrorCount = 5;
    public static boolean uploadEnabled;
    /**
     * Shared by every method and opened lazily wherever it may still be null; saveErrorInfo relies
     * on saveNetError having opened it before the task is queued.
     */
    private static SharedPreferences prefs;
    private static String prefName = "netErrorMsg";
    /**
     * One worker thread runs the save tasks one after another, so records are written in call
     * order.
     */
    private static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
    /**
     * 3,600,000 ms, or one hour, compared against the last successful upload time.
     */
    private static long uploadIntervalMillis = 60 * 60 * 1000;//每个小时上传一次
    /**
     * Key under which the last successful upload time is kept in the app-start preferences.
     */
    private static String lastUploadSuccessKey = "last_upload_net_errormsg_success";

    public static void saveNetError(final Context context, final String errorTime, final String url, final String errorDesc, final boolean isBackupUrl, final String switchDomain) {

        // Missing url, description or time drops the error before any work is queued.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(errorDesc) || TextUtils.isEmpty(errorTime)) {
            Logger.info("NetErrorUtil", "savenetworkErrorMag  error param");
            return;
        }

        AppConfig appConfig = AppConfig.getInstance(context);
        boolean userOpenDomain = appConfig.isDomainUnchanged();

        // Errors are kept only while the domain setting is unchanged; otherwise nothing is
        // written.
        if (!userOpenDomain) {
            Logger.info("NetErrorUtil", "手动修改的域名，不记录接口错误！");
            return;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<>();
                AppConfig appConfig = AppConfig.getInstance(context);
                String userName = appConfig.getUserName();
                String appName = Utility.getAppName(context);
                String appVersion = Utility.getAppVersion(context);
                String source = appConfig.getSourceKey();
                String osVersion = appConfig.getOsVersion();
                String operatorType = NetworkInfoUtil.getOperatorType(context);
                String netWorkType = NetworkInfoUtil.getNetworkType(context);
                String[] data = Utility.getIpAndCity();
                // Without both an IP and a city the record is dropped, because the IP is used as
                // its storage key.
                if (data == null || TextUtils.isEmpty(data[0]) || TextUtils.isEmpty(data[1])) {
                    Logger.info("NetErrorUtil", "没有获取的ip和城市名！");
                    return;
                }

                String ip = data.length > 0 ? data[0] : "";
                String city = data.length > 1 ? data[1] : "";
                // A third element from getIpAndCity, when present and non-empty, replaces the
                // caller's error time.
                String finalerrorTime = data.length > 2 && !TextUtils.isEmpty(data[2]) ? data[2] : errorTime;
                int pathIndex = url.indexOf("/", 8);
                String orignalDomain = pathIndex < 0 ? url : url.substring(0, pathIndex);
                String finalSwitchDomain = TextUtils.isEmpty(switchDomain) ? "null" : switchDomain;

                param.put("userName", userName);
                param.put("errorTime", finalerrorTime);
                param.put("appName", appName);
                param.put("appPlatform", "android");
                param.put("appVersion", appVersion);
                param.put("source", source);
                param.put("ipAddress", ip);
                param.put("city", city);
                param.put("orignalDomain", orignalDomain);
                param.put("switchDomain", finalSwitchDomain);
                param.put("errorUrl", url);
                param.put("errorDesc", errorDesc);
                param.put("netType", netWorkType);
                param.put("operatorType", operatorType);
                param.put("osVersion", osVersion);
                String urlType = isBackupUrl ? "1" : "0";
                param.put("urlType", urlType);

                // The record is wrapped as {ip: {...}}, so each stored value is one object keyed
                // by the IP.
                JSONObject json = new JSONObject(param);
                HashMap<String, JSONObject> errorMsg = new HashMap<String, JSONObject>();
                errorMsg.put(ip, json);
                JSONObject finalJson = new JSONObject(errorMsg);

                // Backup-URL errors get the key ip + "_1", so one IP can keep a primary and a
                // backup record side by side. A new error under the same key replaces the earlier
                // one.
                if (isBackupUrl) {
                    saveErrorInfo(ip + "_1", finalJson.toString());
                } else {
                    saveErrorInfo(ip, finalJson.toString());
                }
            }
        });
    }

    //按ip保存错误信息，并把ip记录到"ip"列表中
    private static synchronized void saveErrorInfo(String ip, String JsonMsg) {
        SharedPreferences.Editor editor = prefs.edit();
        String ipKeys = prefs.getString("ip", "");

        if (!TextUtils.isEmpty(ipKeys)) {

            if (TextUtils.isEmpty(ip)) {
                return;
            }

            if (!ipKeys.contains(ip)) {
                editor.putString("ip", ipKeys + "," + ip);
                Logger.debug("NetErrorUtil", "不包含ip：" + ip);
            } else {
                String[] ips = ipKeys.split(",");
                boolean isExit = false;
                for (int i = 0; i < ips.length; i++) {
                    if (ip.equals(ips[i])) {
                        isExit = true;
                    }
                }

                if (!isExit) {
                    Logger.debug("NetErrorUtil", "之前保存IP = " + ipKeys);
                    Logger.debug("NetErrorUtil", "不包含ip：" + ip);
                    editor.putString("ip", ipKeys + "," + ip);
                } else {
                    Logger.debug("NetErrorUtil", "之前保存IP = " + ipKeys + "，包含ip = " + ip);
                }
            }

        } else {
            // With an empty list the key becomes the first entry, with no leading comma.
            if (!TextUtils.isEmpty(ip)) {
                editor.putString("ip", ip);
                Logger.debug("NetErrorUtil", "添加首个ip：" + ip);
            }
        }

        if (!TextUtils.isEmpty(ip)) {
            editor.putString(ip, "");
            editor.putString(ip, JsonMsg.toString());
            Logger.debug("NetErrorUtil", "保存的错误信息：" + JsonMsg.toString());
        }
        // commit writes synchronously, which is acceptable here because this runs on the worker
        // thread.
        editor.commit();
    }

    /**
     * 上传网络错误信息，上传成功后清空保存在本地的错误信息
     *
     * @param context
     */
    public static void uploadNetError(final Context context) {
        String errorMgs = getErrorMsgs(context);
        // Returns early when nothing is stored (null) or when the string is "[]".
        if (TextUtils.isEmpty(errorMgs) || "[]".endsWith(errorMgs)) {
            return;
        }
        Logger.info("NetErrorUtil", errorMgs);

        // Without a network nothing is sent, and the records stay stored for a later attempt.
        if (Utility.isNetworkAvailable(context)) {
            CalculateErrorRunnable calculateRun = new CalculateErrorRunnable(context, 1, errorMgs);
            calculateRun.setOnUploadCompleteListener(new CalculateErrorRunnable.OnUploadCompleteListener() {
                @Override
                public void onUploadSuccess() {
                    if (prefs == null) {
                        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                    }
                    AppConfig appConfig = AppConfig.getInstance(context);
                    //保存上传成功的时间戳
                    SharedPreferences startPrefs = appConfig.getAppStartPrefs();
                    // This timestamp is what checkNetworkAndUpload compares against
                    // uploadIntervalMillis.
                    startPrefs.edit().putLong(lastUploadSuccessKey, System.currentTimeMillis()).commit();
                    Logger.debug("NetErrorUtil", "net error msg remove all success");

                    // Clearing removes every record and the "ip" index together, so the next save
                    // starts a fresh list.
                    prefs.edit().clear().commit();
                }

                @Override
                public void onUploadFail() {
                    Logger.debug("NetErrorUtil", "net error msg uploadfail!");
                }
            });
            calculateRun.startRequest();
        }
    }

    /**
     * Builds a JSON-array string from the stored records, for example "[{...},{...}]"; returns
     * null when the index is empty. Keys whose record is missing or empty are skipped.
     */
    public static String getErrorMsgs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        String ip = prefs.getString("ip", "");

        if (TextUtils.isEmpty(ip)) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (ip.contains(",")) {
                String[] ips = ip.split(",");
                for (int i = 0; i < ips.length; i++) {
                    if (TextUtils.isEmpty(ips[i])) {
                        continue;
                    }
                    String value = prefs.getString(ips[i], "");
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    } else {
                        sb.append(value);
                        // A separator is added after each value except the one at the last index
                        // of the split list.
                        if (i != ips.length - 1) {
                            sb.append(",");
                        }
                    }

                }
            } else {
                String value = prefs.getString(ip, "");
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value);
                }
            }

            sb.append("]");

            return sb.toString();
        }

    }

    public static void checkNetworkAndUpload(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports itself available.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isAvailable();

        if (isConnected) {
            Logger.debug("NetErrorUtil", "网络的类型：" + activeNetwork.getTypeName());
            // Uploads run only on Wi-Fi; other connection types are logged and left alone.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                long lastUploadTime = context.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE).getLong(lastUploadSuccessKey, 0);
                Logger.info("NetErrorUtil", "last upload  neterror msg time: " + lastUploadTime);
                // With a default of 0 the first check always uploads; an upload 30 minutes ago
                // gives 1,800,000 < 3,600,000 and is skipped.
                if (System.currentTimeMillis() - lastUploadTime < uploadIntervalMillis) {//一个小时之内上传过不用再上传了
                } else {
                    //如果是wifi才做相应的事情，比如上传错误信息
                    NetErrorUtil.uploadNetError(context);
                }
            }
        } else {
            Logger.debug("NetErrorUtil", "没有网络");
        }

    }
}
