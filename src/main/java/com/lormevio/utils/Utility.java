/*
 * Static helpers for an Android lottery app. They cover package and device lookups, network
 * checks, dialogs and toasts, dp-to-pixel conversion, clipboard access, combinatorics over lists
 * of floats, page navigation, and turning stored bet strings into LotteryRecord rows for display.
 * Most methods stand alone, but some call each other: gotoPageById falls back to a WebActivity URL
 * finished by appendCommonParams, showCustomDialog runs sendRefreshBroadcasts when dismissed, and
 * parseLotteryRecords uses calculatePrize for tagged bets. The only shared state is the two lazily
 * built image-option fields and the LotteryConfig flags that mirror the "passwordsetstatus"
 * preferences.
 */
package com.lormevio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.lormevio.data.LotteryRecord;
import com.lormevio.data.ActivityNameMapper;
import com.lormevio.data.ChannelInfo;
import com.lormevio.lottery.DcBuyFragment;
import com.lormevio.lottery.DingDanActivity;
import com.lormevio.lottery.ForecastActivity;
import com.lormevio.lottery.HappyPoker3Activity;
import com.lormevio.lottery.HemaiCenterActivity;
import com.lormevio.lottery.KuaiThreeTrendActivity;
import com.lormevio.lottery.LotteryResultActivity;
import com.lormevio.lottery.LotteryTrendThreeDActivity;
import com.lormevio.lottery.LottoTrend115Activity;
import com.lormevio.lottery.LottoTrendActivity;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.NewsMsgActivity;
import com.lormevio.lottery.PK3BuyCenterFragment;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.user.widget.CustomDialog;
import com.lormevio.lottery.user.widget.ShareCustomPopupWindow;
import com.lormevio.net.NetworkClient;
import com.lormevio.security.hash.PathHasher;
import com.lormevio.ui.CustomImageSpan;
import com.lormevio.ui.EmptyView;
import com.lormevio.ui.PopTextDialog;
import com.lormevio.ui.PopupWindow;
import com.lormevio.ui.TwoButtonDialog;
import com.lotterypro.weixin.HttpHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.media.UMImage;
import com.wccp.hzdlt.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, with a private constructor, so it only holds static helpers and never keeps per-instance
 * state.
 */
public final class Utility {

    private Utility() {

    }

    /**
     * 获取Application中的meta-data中的参数
     */
    public static int getMetaDataInt(Context context, String metaKey) {
        // 1000 is returned when context or key is null, when the package lookup fails, or when the
        // app has no metadata bundle. If the bundle exists but lacks the key or holds a non-int
        // value, Bundle.getInt returns 0, not 1000.
        int result = 1000;
        if (context == null || metaKey == null) {
            return result;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metadata = null;
            if (appInfo != null) {
                metadata = appInfo.metaData;
            }
            if (metadata != null) {
                result = metadata.getInt(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utility", e.toString());
        }
        return result;
    }

    /**
     * 获取微信AppID
     */
    public static String getWxAppId(Context context) {
        return TextUtils.isEmpty("YOUR_WX_APP_ID") ? "YOUR_WX_FALLBACK_APP_ID" : "YOUR_WX_APP_ID";
    }

    /**
     * 获取手机IMEI
     * @param context 上下文
     */
    public static String getImei(Context context) {
        AppConfig appconfig = AppConfig.getInstance(context.getApplicationContext());
        return appconfig.getImei();
    }

    /**
     * 获取应用通信所用秘钥
     */
    public static String getAppSecret(Context context) {
        return "YOUR_APP_SECRET";
    }

    /**
     * 获取渠道信息
     * @param isNeedSource true返回source，false返回渠道名称
     */
    public static String getChannelInfo(Context context, boolean isNeedSource) {
        try {
            // An empty or null channel string skips parsing, and the method returns null.
            String info = ChannelReader.readChannel(context);
            if (!TextUtils.isEmpty(info)) {
                // fastjson maps the JSON text onto ChannelInfo. A read or parse failure lands in
                // the catch below and also gives null, so callers must handle null for both flags.
                ChannelInfo channelInfo = JSON.parseObject(info, ChannelInfo.class);
                Logger.debug("Utility", channelInfo.toString());
                if (channelInfo != null) {
                    return isNeedSource ? channelInfo.getSource() : channelInfo.getChannel_name();
                }
            }
        } catch (Exception e) {
            Logger.error("Utility", e.toString());
        }
        return null;
    }

    /**
     * 创建网络请求客户端
     * @param context 上下文
     */
    public static NetworkClient createHttpClient(Context context) throws IOException {

        // A null context gives a null client rather than an exception, so callers must check the
        // result before use.
        if (context == null) {
            return null;
        }

        NetworkClient client = new NetworkClient(context.getApplicationContext());
        // The connect and socket-read timeouts are both 20 * 1000 = 20000 ms. They are written
        // into the client's own parameter object before it is returned.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20 * 1000); // 连接超时
        HttpConnectionParams.setSoTimeout(client.getParams(), 20 * 1000); // 读取超时 
        return client;
    }

    /**
     * 判断网络是否可用
     * @param context 上下文
     */
    public static boolean isNetworkAvailable(Context context) {

        // The network counts as usable when an active NetworkInfo exists and reports isAvailable.
        // isConnected is not checked here, unlike getNetworkType. Any exception from the system
        // service is swallowed and read as false.
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 同isNetworkAvailable
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 读取输入流返回字符串
     * @param is 输入流
     */
    public static String readStreamAsString(InputStream is) {
        // Decodes with the platform default charset. A null stream, or null bytes, gives null.
        byte[] temp = readStreamAsBytes(is);
        if (temp != null) {
            return new String(temp);
        }
        return null;
    }

    /**
     * 读取输入流返回byte数组
     * @param is 输入流
     */
    public static byte[] readStreamAsBytes(InputStream is) {
        // Reads until read returns -1. An IOException is logged and ends the read, so the bytes
        // read so far are returned. The input stream stays open for the caller; a null stream
        // returns null.
        if (is != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks. Each pass appends only the length actually read, so a
            // short final chunk adds no stale bytes.
            byte[] temp = new byte[1024];
            int length = 0;
            do {
                try {
                    length = is.read(temp, 0, temp.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    length = -1;
                }
                if (length == -1) {
                    break;
                }
                bos.write(temp, 0, length);

            } while (true);

            // The array is taken before close. Closing a ByteArrayOutputStream has no effect on
            // data already written, so this order is safe either way.
            temp = bos.toByteArray();
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return temp;
        }

        return null;
    }

    /**
     * 隐藏软键盘
     * @param context 上下文
     * @param focus 拥有软键盘焦点的view
     */
    public static boolean hideSoftInput(Context context, View focus) {

        // Returns the input manager's own result. It is false when context or view is null or no
        // manager is found. The view's window token identifies the window whose keyboard is
        // hidden.
        if (context != null && focus != null) {
            InputMethodManager mgMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgMethodManager != null) {
                return mgMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return false;
    }

    /**
     * 显示软键盘
     * @param context 上下文
     * @param focus 拥有软键盘焦点的view
     */
    public static boolean showSoftInput(Context context, View focus) {

        // Flags 0 request a normal show. False comes back for a null context or view, or when no
        // input manager is available.
        if (context != null && focus != null) {
            InputMethodManager mgMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgMethodManager != null) {
                return mgMethodManager.showSoftInput(focus, 0);
            }
        }
        return false;
    }

    /**
     * 打开系统设置界面
     * @param context 上下文
     */
    public static void openSettings(Context context) {

        Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets any Context, not only an Activity, start the system settings
        // screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    
    /**
     * The source is turned into bytes with the platform default charset and hashed by
     * PathHasher.digest. Only the upper-case option changes the result; otherwise the digest text
     * is returned exactly as PathHasher gives it. A null source throws.
     */
    public static String md5Digest(String source, boolean isUpperCase){
    	String result = PathHasher.digest(source.getBytes());
    	if(isUpperCase){
    		result = result.toUpperCase();
    	}
    	return result;
    }

    public static String[] getDateRange() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        // The deprecated Date(year, month, day) constructor takes the same 1900-based year that
        // getYear returns, so subtracting 2 moves back exactly two calendar years, at local
        // midnight. Because the constructor normalises, a 29 February start rolls into 1 March.
        Date preTime = new Date(currentTime.getYear() - 2, currentTime.getMonth(), currentTime.getDate());
        String preDateString = sdf.format(currentTime);
        String beforeDate = sdf.format(preTime);
        // Index 0 holds the earlier bound and index 1 holds today, both in yyyy-MM-dd form.
        String[] datalist = {
            beforeDate,
            preDateString
        };
        return datalist;
    }

    /**
     * The isFullMatch methods use matches(), so the whole string must fit the pattern. The
     * contains methods use find(), so any substring may fit. Null or empty input returns false
     * without touching the pattern.
     */
    public static boolean isFullMatchOne(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.FULL_MATCH_ONE.matcher(input).matches();
        return false;

    }

    public static boolean isFullMatchTwo(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.FULL_MATCH_TWO.matcher(input).matches();
        return false;

    }

    /**
     * find() succeeds on the first matching substring anywhere in the input, so extra text before
     * or after a match does not make this false.
     */
    public static boolean containsPatternOne(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.CONTAINS_ONE.matcher(input).find();
        return false;

    }

    public static boolean containsPatternTwo(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.CONTAINS_TWO.matcher(input).find();
        return false;

    }

    public static boolean containsPatternThree(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.CONTAINS_THREE.matcher(input).find();
        return false;

    }

    public static boolean containsPatternFour(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.CONTAINS_FOUR.matcher(input).find();
        return false;

    }

    public static boolean isFullMatchThree(String input) {
        if (!TextUtils.isEmpty(input))
            return Patterns.FULL_MATCH_THREE.matcher(input).matches();
        return false;

    }
    
    /** 
     * 统计字符的长度，每个字符计为1
     * @param input 输入的字符串
     */

    public static int countCharacters(String input) {
        int length = 0;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        // A null input throws here. Each char adds 1 whether or not it is in the CJK range, so
        // "ab中" gives 3.
        int regxLength = input.length();
        for (int i = 0; i < regxLength; i++) {
            Matcher m = p.matcher(String.valueOf(input.charAt(i)));
            if (m.matches()) {
                length += 1;
            } else {
                length += 1;
            }
        }
        return length;
    }

    /**
     * 获取当前程序的版本号
     */
    public static int getVersionCode(Context context) {
        //获取packagemanager的实例
        int versionCode = -1;
        try {
            // -1 is returned when the package lookup fails. getAppVersion and appendCommonParams
            // pass that value on as text.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取程序版本名称
     */
    public static String getVersionName(Context context) {
        //获取packagemanager的实例
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 请求参数appversion使用的版本号（versionCode）
     */
    public static String getAppVersion(Context context) {
        // Used as the appversion request value. It is the numeric version code as a string, for
        // example "42", or "-1" when the lookup failed.
        return String.valueOf(getVersionCode(context));
    }

    /**
     * 获取程序名称
     */
    public static String getAppName(Context context) {

        String appName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // loadLabel resolves the application label through the PackageManager. An empty string
            // is returned only when the package lookup throws.
            appName = packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 创建进度等待dialog
     */
    public static ProgressDialog createProgressDialog(Context activity) {

        // show() is called before setContentView because ProgressDialog sets up its own layout the
        // first time it is shown. Setting the custom layout afterwards is what makes it replace
        // the default one.
        ProgressDialog dialog = new ProgressDialog(activity, R.style.bottomDialog);

        try {
            // When the Activity window is already gone, show() throws BadTokenException. The
            // dialog is still configured and returned, but it is not showing.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            //当activity界面已经关掉了，这时显示这个dialog将抛出这个异常。
        }

        // Not cancelable, so Back cannot close it. The caller must dismiss it when the work ends.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress_dialog_content);
        return dialog;

    }

    /**
     * 创建进度等待dialog
     */
    public static ProgressDialog createProgressDialogWithText(Context activity, String text) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.bottomDialog);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            //当activity界面已经关掉了，这时显示这个dialog将抛出这个异常。
        }

        // Unlike createProgressDialog, this one can be cancelled with Back.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.progress_dialog_content);
        // findViewById only works because the content layout was set just above. The text colour
        // is read from the caller's resources.
        TextView textview = (TextView)dialog.findViewById(R.id.dialog_txt);
        textview.setText(text);
        textview.setTextColor(activity.getResources().getColor(R.color.lottery_title_color));
        return dialog;
    }

    /**
     * 拨打客服电话
     */
    public static void dialServicePhone(Context context) {
        String number;
        try {
            AppConfig appConfig = AppConfig.getInstance(context);
            number = appConfig.getKefuPhone();
            // An empty configured number leaves number null. After that, any exception other than
            // a missing dialer app is swallowed by the last catch, so nothing is shown.
            if (!TextUtils.isEmpty(number))
                number = "tel:" + number;
            else
                number = null;
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // NEW_TASK allows a non-Activity context.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "抱歉，未找到打电话的应用", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    /**
     * 显示弹出提示对话框
     */
    public static void showPopupDialog(Context ctx, String title, String message, String buttonText) {
        // A null message shows nothing at all. A null title or button text is passed to the
        // builder unchanged.
        if (message != null) {

            PopTextDialog.Builder builder = new PopTextDialog.Builder(ctx);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(buttonText, new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            PopTextDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Splits orderContent on ';' into bet entries and builds exactly one LotteryRecord per entry,
     * with ',' turned into spaces for display. An entry is numbers followed by a play code running
     * from the first ':' to the end. gid plus that code is the key for ActivityNameMapper's play
     * name and type. Any exception, such as an entry with no ':', ends the loop, and the records
     * built so far are returned.
     */
    public static ArrayList<LotteryRecord> parseLotteryRecords(String orderContent, String gid) {
        ArrayList<LotteryRecord> recordList = new ArrayList<LotteryRecord>();

        try {
            String[] stringArray = orderContent.split(";");

            for (int k = 0; k < stringArray.length; k++) {
                // These gids skip the generic record, because each of them has its own block
                // below. Every other gid gets one record holding the text before the first ':', or
                // the whole entry when there is no ':'.
                if (gid.equals("01") || gid.equals("50") || gid.equals("54") || gid.equals("57") || gid.equals("55")
                        || gid.equals("59") || gid.equals("56") || gid.equals("20") || gid.equals("04")
                        || gid.equals("08") || gid.equals("06") || gid.equals("10") || gid.equals("09")
                        || gid.equals("52") || gid.equals("51") || gid.equals("07") || gid.equals("03")
                        || gid.equals("53") || gid.equals("58")) {

                } else {
                    int len = stringArray[k].indexOf(":");

                    if (len < 0) {
                        len = stringArray[k].length();
                    }

                    String itemString = stringArray[k].substring(0, len);

                    LotteryRecord lottery = new LotteryRecord();
                    lottery.setGid(gid);
                    lottery.setFirstCodes(itemString);

                    recordList.add(lottery);
                }

                if (gid.equals("01")) {
                    // code keeps its leading ':'. An entry without ':' makes indexOf return -1,
                    // substring throws, and the whole parse stops. The same holds for the blocks
                    // below.
                    String code = stringArray[k].substring(stringArray[k].indexOf(":"), stringArray[k].length());

                    LotteryRecord record = new LotteryRecord();

                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));
                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));

                    // Dan-tuo layout is first$second|third:code. For example, "01,02$03,04,05|06"
                    // plus the code gives first "01 02", second "03 04 05" and third "06", and the
                    // bet count comes from the group sizes 2, 3 and 1.
                    if (code.equals(ActivityNameMapper.getPlayCode("dcdantuo"))) {
                        record.setFirstCodes(stringArray[k].substring(0, stringArray[k].indexOf("$"))
                                .replaceAll(",", " ").trim());
                        record.setSecondCodes(stringArray[k].substring(
                                stringArray[k].indexOf("$") + 1,
                                stringArray[k].indexOf("|")).replaceAll(",", " ")
                                .trim());
                        record.setThirdCodes(stringArray[k].substring(
                                stringArray[k].indexOf("|") + 1,
                                stringArray[k].indexOf(":")).replaceAll(",", " ")
                                .trim());
                        // A group that is empty after trimming still counts as 1, because
                        // splitting an empty string yields one empty element.
                        record.setBetCount(BetCounter.countDantuoBets(
                                        record.getFirstCodes().split(" ").length,
                                        record.getSecondCodes().split(" ").length,
                                        record.getThirdCodes().split(" ").length
                                )
                        );
                    } else {
                        // Plain layout is front|back:code. The back part may end in a '-' tag,
                        // handled below.
                        record.setFirstCodes(stringArray[k]
                                .substring(0, stringArray[k].indexOf("|"))
                                .replaceAll(",", " ").trim());
                        String blueCodes = stringArray[k]
                                .substring(stringArray[k].indexOf("|") + 1, stringArray[k].indexOf(":"))
                                .replaceAll(",", " ").trim();

                        // The ',' to ' ' replacement has already run, so "07,08-S6E5" becomes "07
                        // 08-S6E5" and splits into real back codes "07 08" and tag "S6E5".
                        String[] codes = blueCodes.split("-");
                        String realBlueCodes = codes[0];
                        String blueTag = "";
                        // A tag marks a matrix bet. The tag goes to secondCodes, the play type
                        // becomes spinmatrix, and three known tags get fixed names. Any other tag
                        // keeps the name from the mapper.
                        if (codes.length > 1) {
                            blueTag = codes[1];
                            record.setSecondCodes(blueTag);
                            record.setPlayType(DcBuyFragment.DCPLAYTYPE.spinmatrix.name());
                            if ("S6E5".equals(blueTag)) {
                                record.setPlayName("[旋转矩阵(中6保5)]");
                            } else if ("S6E4".equals(blueTag)) {
                                record.setPlayName("[旋转矩阵(中6保4)]");
                            } else if ("S5E5".equals(blueTag)) {
                                record.setPlayName("[旋转矩阵(中5保5)]");
                            }
                        }
                        record.setThirdCodes(realBlueCodes);

                        int redSize = record.getFirstCodes().split(" ").length;
                        int blueSize = record.getThirdCodes().split(" ").length;
                        // Without a tag, BetCounter counts the bets. With a tag, the count is
                        // calculatePrize / 2, which undoes the doubling inside calculatePrize. For
                        // example, S6E5 with 8 front and 1 back numbers gives 4 * 1 * 2 / 2 = 4.
                        if (TextUtils.isEmpty(blueTag)) {
                            record.setBetCount(BetCounter.countRedBlueBets(redSize, blueSize));
                        } else {
                            record.setBetCount(calculatePrize(blueTag, redSize, blueSize) / 2);
                        }
                    }

                    recordList.add(record);
                }

                if (gid.equals("50")) {
                    String code = stringArray[k].substring(stringArray[k].indexOf(":"), stringArray[k].length());

                    LotteryRecord record = new LotteryRecord();

                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));

                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));
                    if (code.equals(ActivityNameMapper.getPlayCode("blputongzhuijia"))) {
                    }
                    // The two plain plays share the front|back:code layout. Front numbers go to
                    // firstCodes, back numbers to thirdCodes, and secondCodes stays unset.
                    if (code.equals(ActivityNameMapper.getPlayCode("blputong"))
                            || code.equals(ActivityNameMapper.getPlayCode("blputongzhuijia"))) {
                        record.setFirstCodes(stringArray[k]
                                .substring(0, stringArray[k].indexOf("|"))
                                .replaceAll(",", " ").trim());
                        record.setThirdCodes(stringArray[k].substring(
                                stringArray[k].indexOf("|") + 1,
                                stringArray[k].indexOf(":")).replaceAll(",", " ")
                                .trim());
                        record.setBetCount(BetCounter.countFrontBackBets(record.getFirstCodes().split(" ").length,
                                        record.getThirdCodes().split(" ").length
                                )
                        );

                    } else {
                        // Layout is frontDan$frontTuo|backDan$backTuo:code, where the back dan
                        // part is optional. codes[1] still carries the ':' tail, so both back
                        // groups are cut at ':'. For example, "01$02,03|04$05,06" gives "01", "02
                        // 03", "04" and "05 06".
                        String[] codes = stringArray[k].split("\\|");
                        String blueDan = "";
                        String redTuo = codes[0]
                                .substring(0, codes[0].indexOf("$")).replaceAll(",", " ").trim();
                        String redTuo2 = codes[0]
                                .substring(codes[0].indexOf("$") + 1, codes[0].length())
                                .replaceAll(",", " ").trim();

                        String blueTuo = "";
                        if(codes[1].indexOf("$") > -1){
                            blueDan = codes[1].substring(0, codes[1].indexOf("$")).replaceAll(",", " ").trim();
                            blueTuo = codes[1]
                                    .substring(codes[1].indexOf("$") + 1, codes[1].indexOf(":")).replaceAll(",", " ")
                                    .trim();
                        } else {
                            blueTuo = codes[1]
                                    .substring(0, codes[1].indexOf(":")).replaceAll(",", " ").trim();
                        }

                        record.setFirstCodes(redTuo);
                        record.setSecondCodes(redTuo2);
                        record.setThirdCodes(blueDan);
                        record.setFourthCodes(blueTuo);

                        // Without a back dan group, 0 is passed as its size. Splitting the empty
                        // string would have given 1.
                        if(TextUtils.isEmpty(blueDan)){
                            record.setBetCount(BetCounter.countFrontBackDantuoBets(redTuo.split(" ").length,
                                    redTuo2.split(" ").length, 0, blueTuo.split(" ").length));
                        }else {
                            record.setBetCount(BetCounter.countFrontBackDantuoBets(redTuo.split(" ").length,
                                    redTuo2.split(" ").length, blueDan.split(" ").length, blueTuo.split(" ").length));
                        }
                    }

                    recordList.add(record);
                }

                if (gid.equals("54") || gid.equals("56") || gid.equals("55") || gid.equals("59") || gid.equals("57")) {
                    String code = stringArray[k].substring(stringArray[k].indexOf(":"), stringArray[k].length());

                    LotteryRecord record = new LotteryRecord();

                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));

                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));

                    // The qian plays append four, three or two "-" slots after the chosen numbers,
                    // so the text shows '-' in the positions not chosen.
                    if (code.equals(ActivityNameMapper.getPlayCode("qian1"))) {
                        String content = stringArray[k].substring(0, stringArray[k].indexOf(":")) + "|-|-|-|-";
                        content = content.replaceAll(",", " ");
                        record.setFirstCodes(content);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("qian2"))) {
                        String content = stringArray[k].substring(0, stringArray[k].indexOf(":")) + "|-|-|-";
                        content = content.replaceAll(",", " ");
                        record.setFirstCodes(content);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("qian3"))) {
                        String content = stringArray[k].substring(0, stringArray[k].indexOf(":")) + "|-|-";
                        content = content.replaceAll(",", " ");
                        record.setFirstCodes(content);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("renxuan6dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("renxuan5dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("renxuan4dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("renxuan3dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("renxuan2dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("renxuan7dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("renxuan8dantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("qian2zuxuandantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("qian3zuxuandantuo"))
                            ) {
                        // '$' becomes the "(胆)" marker between the dan and tuo numbers, so
                        // "01,02$03,04" shows as "01 02(胆)03 04".
                        String content = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        content = content.replaceAll(",", " ").replace("$", "(胆)");
                        record.setFirstCodes(content);
                    } else {
                        String content = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        content = content.replaceAll(",", " ");
                        record.setFirstCodes(content);
                    }

                    recordList.add(record);
                }

                if (gid.equals("20") || gid.equals("04")) {
                    String code = stringArray[k].substring(stringArray[k].indexOf(":"), stringArray[k].length());
                    LotteryRecord record = new LotteryRecord();

                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));
                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));
                    // && binds tighter than ||, so each gid test guards only its own play codes:
                    // the star1 code matches only for gid 04, and the newstar codes only for 20.
                    // The star3 branch below has no gid test and applies to both.
                    if ((code.equals(ActivityNameMapper.getPlayCode("newstar1zhixuandan"))
                            || code.equals(ActivityNameMapper.getPlayCode("newstar1zhixuanduo"))) && gid.equals("20")
                            || (code.equals(ActivityNameMapper.getPlayCode("star1zhixuan")) && gid.equals("04"))
                            ) {
                        String realCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        realCode = realCode.replaceAll(",", " ");
                        // Leading "- " slots pad the digit display on the left: four for one-star,
                        // three for two-star, two for three-star.
                        realCode = "- - - - " + realCode;
                        record.setFirstCodes(realCode);

                    } else if ((code.equals(ActivityNameMapper.getPlayCode("newstar2zhixuandan"))
                            || code.equals(ActivityNameMapper.getPlayCode("newstar2zhixuanduo")))
                            && gid.equals("20")
                            || (code.equals(ActivityNameMapper.getPlayCode("star2zhixuan")) && gid.equals("04"))) {
                        String realCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        realCode = realCode.replaceAll(",", " ");
                        realCode = "- - - " + realCode;
                        record.setFirstCodes(realCode);
                    } else if ((code.equals(ActivityNameMapper.getPlayCode("newstar3zhixuandan"))
                            || code.equals(ActivityNameMapper.getPlayCode("newstar3zhixuanduo"))
                            || code.equals(ActivityNameMapper.getPlayCode("star3zhixuanduo"))
                            || code.equals(ActivityNameMapper.getPlayCode("star3zhixuandan"))
                            )) {
                        String realCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        realCode = realCode.replaceAll(",", " ");
                        realCode = "- - " + realCode;
                        record.setFirstCodes(realCode);
                    } else if ((code.equals(ActivityNameMapper.getPlayCode("newdaxiaodanshuang")) && gid.equals("20"))
                            || (code.equals(ActivityNameMapper.getPlayCode("daxiaodanshuang")) && gid.equals("04"))) {

                        String realCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        realCode = realCode.replaceAll(",", " ");
                        // Digits are swapped one by one: 2 to 大, 1 to 小, 5 to 单, 4 to 双. For
                        // example, "2,5" becomes "大 单".
                        realCode = realCode.replace("2", "大");
                        realCode = realCode.replace("1", "小");
                        realCode = realCode.replace("5", "单");
                        realCode = realCode.replace("4", "双");
                        record.setFirstCodes(realCode);
                    } else {
                        String realCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        realCode = realCode.replaceAll(",", " ");
                        record.setFirstCodes(realCode);
                    }
                    recordList.add(record);
                }

                if (gid.equals("08") || gid.equals("06") || gid.equals("10") || gid.equals("09")) {

                    String code = stringArray[k].substring(stringArray[k].indexOf(":"), stringArray[k].length());

                    // The doubled code ":7:1:7:1" is folded to ":7:1" so it finds the same play
                    // name and type in the mapper.
                    if (":7:1:7:1".equals(code)) {
                        code = ":7:1";
                    }

                    LotteryRecord record = new LotteryRecord();

                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));
                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));
                    if (code.equals(ActivityNameMapper.getPlayCode("santonghaodanxuan"))) {
                        String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        // Commas are removed instead of spaced, so "1,1,1" shows as "111".
                        oneCode = oneCode.replaceAll(",", "");
                        record.setFirstCodes(oneCode);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("santonghaotongxuan"))) {
                        String diceCode = "111 222 333 444 555 666";
                        record.setFirstCodes(diceCode);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("ertonghaodanxuan"))) {
                        // For gids 09 and 10 the numbers are shown as they are. The other two gids
                        // use a same|different layout in which each same digit is doubled.
                        if (gid.equals("09") || gid.equals("10")) {
                            String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                            oneCode = oneCode.replaceAll(",", " ");
                            record.setFirstCodes(oneCode);
                        } else {
                            String diceCode = stringArray[k].substring(0, stringArray[k].indexOf("|")).trim();
                            // Each digit appears once in the same-part, so the chained
                            // replacements never double a digit twice. For example, "1,2|3,4"
                            // gives "11 22|3 4".
                            diceCode = diceCode.replaceAll("1", "11")
                                    .replaceAll("2", "22")
                                    .replaceAll("3", "33")
                                    .replaceAll("4", "44")
                                    .replaceAll("5", "55")
                                    .replaceAll("6", "66")
                            ;

                            String normalCode = stringArray[k].substring(stringArray[k].indexOf("|") + 1, stringArray[k]
                                    .indexOf(":"));
                            diceCode = diceCode.replaceAll(",", " ") + "|" + normalCode.replaceAll(",", " ");
                            record.setFirstCodes(diceCode);
                        }
                    } else if (code.equals(ActivityNameMapper.getPlayCode("ertonghaofuxuan"))) {
                        String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":")).trim();
                        // Each digit becomes its pair plus '*' before the commas become spaces, so
                        // "1,3" gives "11* 33*".
                        oneCode = oneCode.replaceAll("1", "11*")
                                .replaceAll("2", "22*")
                                .replaceAll("3", "33*")
                                .replaceAll("4", "44*")
                                .replaceAll("5", "55*")
                                .replaceAll("6", "66*")
                                .replaceAll(",", " ")
                        ;

                        record.setFirstCodes(oneCode);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("sanlianhaotongxuan"))) {
                        String diceCode = "123 234 345 456";
                        record.setFirstCodes(diceCode);
                    } else if (code.equals(ActivityNameMapper.getPlayCode("sanbutonghaodantuo"))
                            || code.equals(ActivityNameMapper.getPlayCode("erbutonghaodantuo"))
                            ) {
                        // As in the 11-choose plays, '$' is shown as "(胆)" between the dan and tuo
                        // numbers.
                        String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        oneCode = oneCode.replaceAll(",", " ");
                        oneCode = oneCode.replace("$", "(胆)");
                        record.setFirstCodes(oneCode);
                    } else {
                        String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                        oneCode = oneCode.replaceAll(",", " ");
                        record.setFirstCodes(oneCode);
                    }
                    recordList.add(record);
                }

                if (gid.equals("52") || gid.equals("51") || gid.equals("07")) {
                    String code = stringArray[k].substring(
                            stringArray[k].indexOf(":"),
                            stringArray[k].length()
                    );

                    LotteryRecord record = new LotteryRecord();
                    // The play name is looked up by gid alone here, while the play type still uses
                    // gid plus code.
                    record.setPlayName(ActivityNameMapper.getPlayName(gid));

                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));

                    String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));

                    oneCode = oneCode.replaceAll(",", " ");
                    record.setFirstCodes(oneCode);
                    recordList.add(record);
                }

                if (gid.equals("53") || gid.equals("03")) {
                    String code = stringArray[k].substring(
                            stringArray[k].indexOf(":"),
                            stringArray[k].length()
                    );

                    LotteryRecord record = new LotteryRecord();

                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));

                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));
                    String oneCode = stringArray[k].substring(0, stringArray[k].indexOf(":"));
                    oneCode = oneCode.replaceAll(",", " ");
                    record.setFirstCodes(oneCode);
                    recordList.add(record);
                }

                if (gid.equals("58")) {
                    String code;
                    // If gid plus the whole entry already names a play, the entry is the play code
                    // itself and holds no numbers. Otherwise the code starts at the first ':' as
                    // in the other blocks.
                    if (TextUtils.isEmpty(ActivityNameMapper.getPlayName(gid + stringArray[k]))) {
                        code = stringArray[k].substring(stringArray[k].indexOf(":"), stringArray[k].length());
                    } else {
                        code = stringArray[k];
                    }
                    LotteryRecord record = new LotteryRecord();
                    record.setPlayName(ActivityNameMapper.getPlayName(gid + code));
                    record.setGid(gid);
                    record.setPlayType(ActivityNameMapper.getPlayType(gid + code));

                    // Removing the code leaves the number list. An empty remainder is the
                    // all-inclusive play and shows as 包选.
                    String nums = stringArray[k].replace(code, "");
                    String showvalues;
                    if (TextUtils.isEmpty(nums)) {
                        //包选
                        showvalues = "包选";
                    } else {
                        String[] numsArray = nums.split(",");
                        int tempnum = 0;
                        StringBuilder displaynum = new StringBuilder();
                        // valueOf throws for a play type name that is not in PK3PlayType, which
                        // ends the whole parse through the outer catch.
                        HappyPoker3Activity.PK3PlayType type = HappyPoker3Activity.PK3PlayType
                                .valueOf(ActivityNameMapper.getPlayType(gid + code));
                        switch (type) {
                            case renxuan1:
                            case renxuan2:
                            case renxuan3:
                            case renxuan4:
                            case renxuan5:
                            case renxuan6:
                                for (String num : numsArray) {
                                    if (displaynum.length() > 0) {
                                        displaynum.append(" ");
                                    }
                                    // Card values map 01 to A, 11 to J, 12 to Q and 13 to K. 10 is
                                    // handled by itself because removing '0' would turn it into
                                    // "1". Other values just drop their zero, so "05" shows as
                                    // "5".
                                    if ("01".equals(num)) {
                                        num = "A";
                                    } else if ("10".equals(num)) {
                                        num = "10";
                                    } else if ("11".equals(num)) {
                                        num = "J";
                                    } else if ("12".equals(num)) {
                                        num = "Q";
                                    } else if ("13".equals(num)) {
                                        num = "K";
                                    } else {
                                        num = num.replace("0", "");
                                    }
                                    displaynum.append(num);
                                }
                                break;
                            case duizi:
                                for (String num : numsArray) {
                                    if (displaynum.length() > 0) {
                                        displaynum.append(" ");
                                    }
                                    try {
                                        // Numbers are 1-based indexes into DUIZI_TITLE, so "03"
                                        // reads entry 2. A non-number falls back to entry 0, and
                                        // an index past the array throws and ends the parse.
                                        tempnum = Integer.valueOf(num) - 1;
                                    } catch (Exception e) {
                                        tempnum = 0;
                                    }
                                    displaynum.append(PK3BuyCenterFragment.DUIZI_TITLE[tempnum].replace(",", ""));
                                }
                                break;
                            case baozi:
                                for (String num : numsArray) {
                                    if (displaynum.length() > 0) {
                                        displaynum.append(" ");
                                    }
                                    try {
                                        // Same 1-based lookup as the pair case, but into
                                        // BAOZI_TITLE.
                                        tempnum = Integer.valueOf(num) - 1;
                                    } catch (Exception e) {
                                        tempnum = 0;
                                    }
                                    displaynum.append(PK3BuyCenterFragment.BAOZI_TITLE[tempnum].replace(",", ""));
                                }
                                break;
                            case shunzi:
                                for (String num : numsArray) {
                                    if (displaynum.length() > 0) {
                                        displaynum.append(" ");
                                    }
                                    try {
                                        // Same 1-based lookup, into SHUNZI_TITLE. The commas
                                        // inside each title are removed.
                                        tempnum = Integer.valueOf(num) - 1;
                                    } catch (Exception e) {
                                        tempnum = 0;
                                    }
                                    displaynum.append(PK3BuyCenterFragment.SHUNZI_TITLE[tempnum].replace(",", ""));
                                }
                                break;
                            case tonghua:
                                for (String num : numsArray) {
                                    if (displaynum.length() > 0) {
                                        displaynum.append(" ");
                                    }
                                    // 01 to 03 pick a named suit. Any other value, not only 04,
                                    // shows as 方块.
                                    if ("01".equals(num)) {
                                        displaynum.append("黑桃");
                                    } else if ("02".equals(num)) {
                                        displaynum.append("红桃");
                                    } else if ("03".equals(num)) {
                                        displaynum.append("梅花");
                                    } else {
                                        displaynum.append("方块");
                                    }
                                }
                                break;
                            case tonghuashun:
                                for (String num : numsArray) {
                                    if (displaynum.length() > 0) {
                                        displaynum.append(" ");
                                    }
                                    // Same suit mapping as the plain suit play, with 顺子 added.
                                    if ("01".equals(num)) {
                                        displaynum.append("黑桃顺子");
                                    } else if ("02".equals(num)) {
                                        displaynum.append("红桃顺子");
                                    } else if ("03".equals(num)) {
                                        displaynum.append("梅花顺子");
                                    } else {
                                        displaynum.append("方块顺子");
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        showvalues = displaynum.toString();
                    }
                    record.setFirstCodes(showvalues);
                    recordList.add(record);
                }
            }
        } catch (Exception e) {

        }
        return recordList;
    }

    /**
     * Folds num into range and zero-pads it: three digits when range is above 100, two digits
     * otherwise. Traced with range 11: 25 is at least 22, so it becomes 14; 14 is above 11, so 14
     * % 11 = 3, giving "03". A value equal to range is kept, so 11 gives "11". A non-numeric num
     * throws.
     */
    public static String formatNumberWithPadding(String num, int range) {
        String result = "";
        if (range > 100) {
            int neednum = Integer.valueOf(num);
            if (neednum > 2 * range || neednum == 2 * range) {
                neednum = neednum - range;
            }
            if (neednum > range) {
                neednum = neednum % range;
            }
            if (neednum < 10) {
                result = "00" + String.valueOf(neednum);
            } else if (neednum < 100) {
                result = "0" + String.valueOf(neednum);
            } else {
                result = String.valueOf(neednum);
            }
        } else {
            int neednum = Integer.valueOf(num);

            if (neednum > 2 * range || neednum == 2 * range) {
                neednum = neednum - range;
            }
            if (neednum > range) {
                neednum = neednum % range;
            }
            if (neednum < 10) {
                result = "0" + String.valueOf(neednum);
            } else {
                result = String.valueOf(neednum);
            }
        }

        return result;
    }

    /**
     * 将dp转换为像素值
     * @param dp dp值
     * @param context 上下文
     * @return 像素值
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        // applyDimension returns a float, and the cast truncates it. At density 1.5, 3 dp gives
        // 4.5 and then 4, while dpToPxInt would round to 5.
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Multiplies the values whose mask byte is 1, reading mask and list by the same index. An
     * all-zero mask gives 1.0.
     */
    private static double productOfSelected(List<Float> allNums, byte[] choose) {
        double oneComb = 1d;
        for (int i = 0; i < choose.length; i++) {
            byte b = choose[i];
            if (b == 1) {
                oneComb = oneComb * allNums.get(i);
            }
        }
        return oneComb;
    }

    //通过n选m算法算出所有组合的乘积之和
    public static double sumCombinationProducts(List<Float> allNums, int m) {
        //第一个组合为前m位为1
        double sum = 0.00d;
        long t1 = System.currentTimeMillis();
        int arraySize = allNums.size();
        byte[] choose = new byte[arraySize];
        // The first mask is m ones followed by zeros. When m is 0, or at least the list size, this
        // is the only mask, so the result is one product: 1.0 for m = 0, or the product of all
        // values.
        for (int i = 0; i < choose.length; i++) {
            choose[i] = i < m ? (byte)1 : (byte)0;
        }

        boolean end = false;
        do {
            // Each pass adds the current subset's product, then moves the mask on. For n = 4 and m
            // = 2 the masks run 1100, 1010, 0110, 1001, 0101, 0011, which is all C(4,2) = 6
            // subsets, each visited once.
            sum = sum + productOfSelected(allNums, choose);
            //找到第一个"10"，改为"01"，并把它左边的1全部移到最左端
            int notZeroCount = 0;
            for (int i = 0; i < arraySize - 1; i++) {
                // The first "10" pair from the left becomes "01". This is the step that walks the
                // subsets in order without repeats.
                if (choose[i] == 1 && choose[i + 1] == 0) {
                    choose[i] = 0;
                    choose[i + 1] = 1;
                    // When index 0 is now empty, the 1s left of the swap point are packed back to
                    // the front, so the lower positions restart from their first arrangement. For
                    // example, 0110 becomes 0101 and then 1001.
                    if (choose[0] == 0) {
                        for (int j = 0, k = 0; j < i; j++) {
                            if (choose[j] == 1) {
                                choose[j] = choose[k];
                                choose[k] = 1;
                                k++;
                            }
                        }
                    }
                    notZeroCount = 1;
                    break;
                }
            }
            // No "10" pair left means every 1 sits at the right end, which is the last mask. For
            // the values 2, 3, 4 with m = 2 the total is 6 + 8 + 12 = 26.
            end = notZeroCount == 0;
        } while (!end);

        return sum;
    }

    //通过n选m算法算出所有组合乘积的最小值
    public static double minCombinationProduct(List<Float> allNums, int m) {
        //第一个组合为前m位为1
        long t1 = System.currentTimeMillis();
        boolean end = false;
        double sum = 0d;
        int arraySize = allNums.size();
        byte[] choose = new byte[arraySize];
        for (int i = 0; i < choose.length; i++) {
            choose[i] = i < m ? (byte)1 : (byte)0;
        }

        // Every call visits at least one mask, so this starting value is always replaced. For the
        // values 2, 3, 4 with m = 2 the result is 6.
        double min = Double.MAX_VALUE;
        do {
            double product = productOfSelected(allNums, choose);
            if (min > product) {
                min = product;
            }
            sum = sum + product;
            //找到第一个"10"，改为"01"，并把它左边的1全部移到最左端
            int notZeroCount = 0;
            for (int i = 0; i < arraySize - 1; i++) {
                // Same "10" to "01" step and left-packing as in sumCombinationProducts, so the
                // same C(n, m) subsets are visited.
                if (choose[i] == 1 && choose[i + 1] == 0) {
                    choose[i] = 0;
                    choose[i + 1] = 1;
                    if (choose[0] == 0) {
                        for (int j = 0, k = 0; j < i; j++) {
                            if (choose[j] == 1) {
                                choose[j] = choose[k];
                                choose[k] = 1;
                                k++;
                            }
                        }
                    }
                    notZeroCount = 1;
                    break;
                }
            }
            end = notZeroCount == 0;
        } while (!end);

        return min;
    }

    //通过n选m算法得到所有的组合
    public static ArrayList<Float[]> getCombinations(ArrayList<Float> allNums, int m) {
        //第一个组合为前m位为1
        ArrayList<Float[]> result = new ArrayList<>();
        long t1 = System.currentTimeMillis();
        int arraySize = allNums.size();
        byte[] choose = new byte[arraySize];
        for (int i = 0; i < choose.length; i++) {
            choose[i] = i < m ? (byte)1 : (byte)0;
        }

        boolean end = false;
        do {
            // Each mask becomes its own Float[] of the chosen values in list order. For a, b, c
            // with m = 2 the result is [a, b], [a, c], [b, c]; there are C(n, m) arrays in all.
            result.add(selectByMask(allNums, choose, m));
            //找到第一个"10"，改为"01"，并把它左边的1全部移到最左端
            int notZeroCount = 0;
            for (int i = 0; i < arraySize - 1; i++) {
                if (choose[i] == 1 && choose[i + 1] == 0) {
                    choose[i] = 0;
                    choose[i + 1] = 1;
                    if (choose[0] == 0) {
                        for (int j = 0, k = 0; j < i; j++) {
                            if (choose[j] == 1) {
                                choose[j] = choose[k];
                                choose[k] = 1;
                                k++;
                            }
                        }
                    }
                    notZeroCount = 1;
                    break;
                }
            }
            end = notZeroCount == 0;
        } while (!end);

        return result;
    }

    private static Float[] selectByMask(ArrayList<Float> allNums, byte[] choose, int m) {
        ArrayList<Float> result = new ArrayList<>();
        for (int i = 0; i < choose.length; i++) {
            byte b = choose[i];
            if (b == 1) {
                result.add(allNums.get(i));
            }
        }
        // The array length equals the number of 1s in the mask, which is m when m is no larger
        // than the list.
        return result.toArray(new Float[result.size()]);
    }

    public static void showToast(Context context, String text) {
        // A null context is ignored, so calls from a detached screen do nothing instead of
        // crashing.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取响应内容，gzip编码时解压
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        Header contentEncoding = entity.getContentEncoding();
        InputStream stream = null;
        // A Content-Encoding value containing "gzip" anywhere, in any case, wraps the body in a
        // GZIPInputStream. GZIPInputStream reads the gzip header at construction, so a body that
        // is not gzip throws IOException here. The caller owns and must close the returned stream.
        if (contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1) {
            stream = new GZIPInputStream(entity.getContent());
        }
        return stream == null ? entity.getContent() : stream;
    }

    public static void openDownloadUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows a non-Activity context. Only a missing handler app is caught, and it
            // shows the no_activity_found_download text.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.no_activity_found_download),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static float dpToPxFloat(Context context, int dp) {
        // The +0.5 offset stays in the float result, so 10 dp at density 2.0 returns 20.5.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 组合数C(n, m)
     */
    public static int combination(int n, int m) {
        // Returns 0 when m > n and 1 when n == m. Otherwise it computes n(n-1)...(n-m+1) / m!, so
        // C(5,2) = 20 / 2 = 10 and C(n,0) = 1 for n > 0. Both products are int, so the result is
        // exact only while the numerator fits in an int.
        int result = 0;
        if (n >= m) {
            if (n == m) {
                result = 1;
            } else {
                int numerator = 1;
                for (int i = 0; i < m; i++) {
                    numerator *= n - i;
                }
                int denominator = 1;
                for (int i = 1; i <= m; i++) {
                    denominator *= i;
                }
                result = numerator / denominator;
            }
        }
        return result;
    }

    /**
     * 同combination，组合数C(n, m)
     */
    public static int countCombinations(int n, int m) {
        return combination(n, m);
    }

    public static String getFormattedCurrentTime(Context context) {
        // The pattern comes from the time_fortmat string resource and is applied in the default
        // locale and time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat(context.getString(R.string.time_fortmat));
        long currentTime = System.currentTimeMillis();
        return timeFormat.format(new Date(currentTime));
    }

    public static String formatCurrentTime(Context context, String dateFormat) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormat);
        long currentTime = System.currentTimeMillis();
        return timeFormat.format(new Date(currentTime));
    }

    /**
     * 判断是否是特殊彩种
     */
    public static boolean isSpecialLotteryType(String gid) {
        // Null or empty gid is false. Otherwise the gid must equal one of these two-digit strings
        // exactly, so "1" does not match "01". The five gids of isSpecialLotteryKind are all in
        // this list.
        if (!TextUtils.isEmpty(gid)
                && (gid.equals("70") ||
                gid.equals("72") ||
                gid.equals("90") ||
                gid.equals("91") ||
                gid.equals("92") ||
                gid.equals("93") ||
                gid.equals("94") ||
                gid.equals("95") ||
                gid.equals("96") ||
                gid.equals("97") ||
                gid.equals("71") ||
                gid.equals("85") ||
                gid.equals("86") ||
                gid.equals("87") ||
                gid.equals("88") ||
                gid.equals("89") ||
                gid.equals("81") ||
                gid.equals("80") ||
                gid.equals("98") ||
                gid.equals("84"))
        ) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Tab keys in declaration order, so ordinal() runs 0 to 5. The same name can have a different
     * ordinal in LOTTERYTAB02: kj is 2 here and 1 there.
     */
    public static enum LOTTERYTAB01 {
        tz, hm, kj, ph, yc, wf
    }

    /**
     * Four tab keys with ordinals 0 to 3. Code that stores an ordinal must use the matching enum.
     */
    public static enum LOTTERYTAB02 {
        tz, kj, ph, wf
    }

    public static SpannableString colorizeResultText(Context context, String text) {
        SpannableString ss = null;
        if (!TextUtils.isEmpty(text)) {
            ss = new SpannableString(text);
            // Each 胜, 平 or 负 colours itself and the one char before it, the span [i-1, i+1).
            // "3胜1平0负" colours "3胜", "1平" and "0负". In "12胜" only "2胜" is coloured. A marker at
            // index 0 gives start -1, which setSpan rejects with an exception.
            for (int i = 0; i < text.length(); i++) {
                String bt = String.valueOf(text.charAt(i));
                if ("胜".equals(bt)) {
                    ss.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.jc_win_color)),
                            i - 1, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                } else if ("平".equals(bt)) {
                    ss.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.jc_equal_color)), i - 1,
                            i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                } else if ("负".equals(bt)) {
                    ss.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.jc_lose_color)), i - 1,
                            i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
        return ss;
    }

    /**
     * dp to px int
     */
    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 1.5, 1 dp gives 1.5 + 0.5 = 2.0, which is 2.
        int result = (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
        return result;
    }

    /**
     * 同dpToPxInt
     */
    public static int dip2px(Context context, float dp) {
        return dpToPxInt(context, dp);
    }

    /**
     * 获取当前的Apptype
     */

    public static int getAppType() {
        int apptype = 0;
        try {
            // The value is parsed from a fixed string, so the result is 9.
            apptype = Integer.valueOf("9");
        } catch (Exception e) {
            Logger.error("Utility", "获取apptype 错误 " + e.toString());

        }
        return apptype;
    }

    public static void showPopupWithAnimation(
            View parent, PopupWindow window, View bgAnimView, View contentAnimView
    ) {
        // Both views are made fully transparent before the window shows, so they fade in from
        // nothing instead of appearing at full opacity first.
        ViewHelper.setAlpha(bgAnimView, 0f);
        ViewHelper.setAlpha(contentAnimView, 0f);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //动画
        int duration;
        // API level 14 and lower get a 1000 ms background fade; later versions get 165 ms.
        if (android.os.Build.VERSION.SDK_INT <= 14) {
            duration = 1000;
        } else {
            duration = 165;
        }

        Animator fadeIn1 = ObjectAnimator.ofFloat(bgAnimView, "alpha", 0f, 1f);
        // The background fade starts 55 ms late, while the content scales from 0.9 to 1 and fades
        // in over 110 ms. All four start together, so on newer devices the content settles at 110
        // ms and the background at 55 + 165 = 220 ms.
        fadeIn1.setStartDelay(55);
        fadeIn1.setDuration(duration);

        Animator pbScaleXIn = ObjectAnimator.ofFloat(contentAnimView, "scaleX", 0.9f, 1f);
        Animator pbScaleYIn = ObjectAnimator.ofFloat(contentAnimView, "scaleY", 0.9f, 1f);
        Animator contentFadeIn = ObjectAnimator.ofFloat(contentAnimView, "alpha", 0f, 1);
        pbScaleXIn.setDuration(110);
        pbScaleYIn.setDuration(110);
        contentFadeIn.setDuration(110);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pbScaleXIn, pbScaleYIn, fadeIn1, contentFadeIn);
        animatorSet.start();
    }

    /**
     * 检查最小充值金额
     */
    public static boolean checkMinRecharge(Context context, int recharge, double minRecharge) {

        // True means the amount is too small and a dialog was shown, so the caller should stop;
        // false means it is enough. The int is compared as a double, so 9 against 10.0 shows
        // "最小充值10.0元".
        if (recharge < minRecharge) {
            TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("最小充值" + minRecharge + "元");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            TwoButtonDialog twoButtonDialog = builder.create();
            twoButtonDialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取彩种大类
     *
     */
    public static String getLotteryCategory(String gid) {
        // Three-way split. The seven gids of isStandardLotteryType give "szc", the twelve gids of
        // isGroupNumberType give "gpc", and every other value, including unknown ones, gives
        // "jjc". A null gid throws on the first equals.
        if (!gid.equals("01") && !gid.equals("50") && !gid.equals("52") && !gid.equals("51") && !gid.equals("07") && !gid
                .equals("03") && !gid.equals("53")) {
            if (gid.equals("54") || gid.equals("57") || gid.equals("55") || gid.equals("59") || gid.equals("56") || gid
                    .equals("20") || gid.equals("04") || gid.equals("08") || gid.equals("06") || gid.equals("10") || gid
                    .equals("09") || gid.equals("58")) {
                return "gpc";
            }
        } else {
            return "szc";
        }

        return "jjc";
    }

    /**
     * 判断是否是特殊彩种
     */
    public static boolean isSpecialLotteryKind(String gid) {
        // The constant is on the left of each equals, so a null gid returns false instead of
        // throwing.
        return "94".equals(gid) ||
                "95".equals(gid) ||
                "96".equals(gid) ||
                "97".equals(gid) ||
                "71".equals(gid);
    }

    /**
     * 获取本机IPv4地址
     */
    public static String getLocalIpAddress(Context context) {
        String ipAddress = null;
        try {
            // Walks every interface and address. There is no break after a match, so the last
            // non-loopback IPv4 address found wins. null means none was found or the walk failed.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        ipAddress = address.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Utility", "Unable to get host address.");
        }
        return ipAddress;
    }

    /**
     * 通过系统属性获取DNS服务器列表
     */
    public static ArrayList<String> getDnsServers() {
        ArrayList<String> servers = null;
        try {
            // Reads the hidden android.os.SystemProperties.get(String) by reflection. If the class
            // or method is missing, the list is never created and null is returned. A failure
            // during the later calls returns whatever entries were collected.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            servers = new ArrayList<>();
            String[] keys = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (int i = 0; i < keys.length; i++) {
                String value = (String) method.invoke(null, keys[i]);
                // Null, empty and repeated values are skipped, so two keys naming the same server
                // give one entry.
                if (value != null && !"".equals(value) && !servers.contains(value)) {
                    servers.add(value);
                }
            }
        } catch (NoSuchMethodException e) {
            Log.v("Utility", "NoSuchMethodException");
        } catch (ClassNotFoundException e) {
            Log.v("Utility", "ClassNotFoundException");
        } catch (IllegalArgumentException e) {
            Log.v("Utility", "IllegalArgumentException");
        } catch (IllegalAccessException e) {
            Log.v("Utility", "IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.v("Utility", "InvocationTargetException");
        } catch (Exception e) {
            Log.v("Utility", e.toString());
        }
        return servers;
    }

    public static String getMacAddress(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    /**
     * 用浏览器打开链接
     */
    public static void openInBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            // No NEW_TASK flag is added here, unlike openDownloadUrl. Any exception other than a
            // missing browser shows the second toast.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "抱歉，未找到浏览器", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "抱歉，调用浏览器异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制文本到剪贴板并提示
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(String text, Context context) {
        try {
            // SDK 11 and lower use android.text.ClipboardManager; newer versions use
            // android.content.ClipboardManager. Both are reached through the application context,
            // and the toast appears only after setText ran.
            if (Build.VERSION.SDK_INT <= 11) {
                ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setText(text);
                    Toast.makeText(context, R.string.text_copy_ok_tip, Toast.LENGTH_SHORT).show();
                }
            } else {
                android.content.ClipboardManager cm = (android.content.ClipboardManager) context
                        .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setText(text);
                    Toast.makeText(context, R.string.text_copy_ok_tip, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e("Utility", e.toString());
        }
    }

    /**
     * 复制文本到剪贴板
     * @return 是否复制成功
     */
    public static boolean copyToClipboardResult(Context context, String text) {
        // Same version split as copyToClipboard, but on the caller's context, with no toast and no
        // catch. true only means a manager was found and setText returned.
        if (Build.VERSION.SDK_INT <= 11) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setText(text);
                return true;
            }
        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setText(text);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取剪贴板中的文本
     */
    @SuppressLint("NewApi")
    public static String getClipboardText(Context context) {
        String text;
        try {
            if (Build.VERSION.SDK_INT <= 11) {
                text = ((ClipboardManager) context.getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
            } else {
                android.content.ClipboardManager cm = (android.content.ClipboardManager) context
                        .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getText() may be null on an empty clipboard, and calling toString on it throws.
                // The catch turns that into null, the same result as a missing manager.
                text = cm != null ? cm.getText().toString() : null;
            }
        } catch (Exception e) {
            Log.e("Utility", e.toString());
            text = null;
        }
        return text;
    }

    /**
     * 判断是否为高频彩种
     */
    public static boolean isGroupNumberType(String gid) {
        // Null or empty gid is false. These twelve gids are the ones getLotteryCategory maps to
        // "gpc".
        if (!TextUtils.isEmpty(gid)
                && (gid.equals("06")
                || gid.equals("09")
                || gid.equals("08")
                || gid.equals("10")
                || gid.equals("54")
                || gid.equals("57")
                || gid.equals("55")
                || gid.equals("59")
                || gid.equals("56")
                || gid.equals("04")
                || gid.equals("20")
                || gid.equals("58"))
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupportedLotteryType(String gid) {
        // True for the seven gids of isStandardLotteryType or the twelve of isGroupNumberType.
        // These are the same gids that parseLotteryRecords gives a dedicated block.
        return isStandardLotteryType(gid) || isGroupNumberType(gid);
    }

    /**
     * 判断是否为普通彩种
     */
    public static boolean isStandardLotteryType(String gid) {
        // These seven gids are the ones getLotteryCategory maps to "szc".
        if (!TextUtils.isEmpty(gid)
                && (gid.equals("01")
                || gid.equals("50")
                || gid.equals("03")
                || gid.equals("53")
                || gid.equals("52")
                || gid.equals("51")
                || gid.equals("07"))
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDigitalLotteryType(String gid) {
        // All six gids here also appear in isSpecialLotteryType's list.
        if (!TextUtils.isEmpty(gid)
                && (gid.equals("70") ||
                gid.equals("72") ||
                gid.equals("90") ||
                gid.equals("91") ||
                gid.equals("92") ||
                gid.equals("93"))
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSpecificLotteryType(String gid) {
        return TextUtils.isEmpty(gid) ? false : gid.equals("73");
    }

    public static boolean isInHiddenList(String lotteryId) {

        // Exact string match against LotteryConfig.numberPool, using equals through the list view.
        // An empty or null id is false.
        return TextUtils.isEmpty(lotteryId) ? false : Arrays.asList(LotteryConfig.numberPool).contains
                (lotteryId);
    }

    public static CharSequence addHomeTeamIcon(Context context, TextView teamNameView, String teamName) {
        // Measures the name plus the placeholder char 主 with the view's own paint. The drawable is
        // sized to that text height plus 4 px, as a square, so the icon scales with the text size.
        TextPaint p = teamNameView.getPaint();
        Rect bounds = new Rect();
        String showMatchCellHomeTeamName = teamName + "主";
        p.getTextBounds(showMatchCellHomeTeamName, 0, showMatchCellHomeTeamName.length(), bounds);
        Drawable zhu = context.getResources().getDrawable(R.drawable.zhu);
        zhu.setBounds(0, 0, bounds.height() + 4, bounds.height() + 4);
        CustomImageSpan ivl = new CustomImageSpan(context, zhu, 0);
        SpannableString ss = new SpannableString(showMatchCellHomeTeamName);
        // The image span covers exactly the last char, so the icon is drawn in place of 主 right
        // after the name.
        ss.setSpan(ivl, teamName.length(), showMatchCellHomeTeamName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;

    }

    /**
     * 显示分享dialog
     * @param title    分享标题
     * @param content  分享内容
     * @param image    分享缩略图
     * @param shareurl 分享链接
     */
    public static void showShareDialog(
            final Activity activity, String title, String content, UMImage image,
            String shareurl
    ) {
        ShareCustomPopupWindow.ShareModel shareModel = new ShareCustomPopupWindow.ShareModel();
        shareModel.appName = activity.getString(R.string.app_name);
        shareModel.title = title;
        shareModel.content = content;
        shareModel.image = image;
        shareModel.shareUrl = shareurl;
        shareModel.summary = "";
        // An empty title falls back to the app name. summary is always set empty.
        if (TextUtils.isEmpty(shareModel.title)) {
            shareModel.title = shareModel.appName; //设为默认
        }

        ShareCustomPopupWindow shareWindow = new ShareCustomPopupWindow(activity);
        shareWindow.setShareModel(shareModel);
        shareWindow.setOnPlatformClickListener(new ShareCustomPopupWindow.OnPlatformClickListener() {
            @Override
            public void onPlatformClick(ShareCustomPopupWindow.SharePlatformItem platform,
                    ShareCustomPopupWindow.ShareModel shareModel) {
                // Only the copy-link item, compared by reference to COPYLINK, is handled in this
                // listener. The tip shows only when copyToClipboardResult found a clipboard
                // manager.
                if (platform == ShareCustomPopupWindow.COPYLINK) {
                    boolean copySuccess = Utility
                            .copyToClipboardResult(activity, shareModel.shareUrl);
                    if (copySuccess) {
                        DialogUtils.showTip(activity, "复制成功", null);
                    }
                }
            }
        });
        shareWindow.show();
    }

    public static void showHeadToHeadRecord(
            Context context, TextView recordTv, String lose, String draw,
            String win
    ) {
        // Empty counts become "0". A non-numeric count throws NumberFormatException from
        // Integer.valueOf, which is not caught here.
        if (TextUtils.isEmpty(lose)) {
            lose = "0";
        }
        if (TextUtils.isEmpty(draw)) {
            draw = "0";
        }
        if (TextUtils.isEmpty(win)) {
            win = "0";
        }
        int total = Integer.valueOf(lose) + Integer.valueOf(draw) + Integer.valueOf(win);
        if (total == 0) {
            recordTv.setText("近期无历史交锋数据");
        } else {
            // Win 3, draw 1, lose 2 gives "近期6次交战,主队" plus "3胜1平2负", each result coloured by
            // colorizeResultText. The score text starts with a digit, so no marker falls at index
            // 0.
            SpannableStringBuilder ssb = new SpannableStringBuilder("近期" + total + "次交战,主队");
            SpannableString scoreSs = Utility
                    .colorizeResultText(context, win + "胜" + draw + "平" + lose + "负");
            ssb.append(scoreSs);
            recordTv.setText(ssb);
        }
    }

    public static void setPasswordNotSet(Context context, boolean passwordNotSet) {
        // The static flag is set even when context is null, so isPasswordNotSet(null) still
        // returns the latest value in this process. commit() writes synchronously.
        LotteryConfig.splashShown = passwordNotSet;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("passwordsetstatus", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("passwordnotset", passwordNotSet);
            editor.commit();
        }
    }

    public static boolean isPasswordNotSet(Context context) {
        // With a context, only the stored preference is read, defaulting to false, and the static
        // flag is ignored.
        return context == null ? LotteryConfig.splashShown : context.getSharedPreferences
                ("passwordsetstatus", Context.MODE_PRIVATE).getBoolean("passwordnotset", false);
    }

    public static void setZfbLogin(Context context, boolean isZfbLogin) {
        // Updates the in-memory flag first, then the "zfb_login" preference when a context is
        // present.
        LotteryConfig.cacheEnabled = isZfbLogin;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("passwordsetstatus", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("zfb_login", isZfbLogin).commit();
        }
    }

    public static boolean isZfbLogin(Context context) {
        // && binds before ?:, so the condition is (context != null && !flag). A true flag returns
        // true without reading preferences. A false flag with a context reads the stored
        // "zfb_login" value. A null context returns the flag itself.
        return context != null && !LotteryConfig.cacheEnabled ? context.getSharedPreferences
                ("passwordsetstatus", Context.MODE_PRIVATE).getBoolean("zfb_login", false) : LotteryConfig.cacheEnabled;
    }

    public static void setWeixinLogin(Context context, boolean isWeixinLogin) {
        // Same pattern as setZfbLogin, using the loggingEnabled flag and the "weixin_login" key.
        LotteryConfig.loggingEnabled = isWeixinLogin;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("passwordsetstatus", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("weixin_login", isWeixinLogin).commit();
        }
    }

    public static boolean isWeixinLogin(Context context) {
        // Same precedence as isZfbLogin: a set flag answers true at once, otherwise the stored
        // "weixin_login" value is read when a context is present.
        return context != null && !LotteryConfig.loggingEnabled ? context.getSharedPreferences
                ("passwordsetstatus", Context.MODE_PRIVATE).getBoolean("weixin_login", false) : LotteryConfig.loggingEnabled;
    }

    /**
     * Each of the three tables has 27 entries and is indexed by redSize - 7, so the valid redSize
     * range is 7 to 33. Only calculatePrize reads them.
     */
    private static int[] s6e5PrizeTable = {
        1, 4, 7, 14, 22,
        38, 61, 98, 142, 224, 338, 484,
        684, 850, 1130, 1529, 2072, 2773, 3577, 4483, 5665, 7461, 9066, 10978,
        13168, 15688, 18621
    };

    /**
     * Entry 0 is never read, because calculatePrize uses this table only when redSize is at least
     * 8.
     */
    private static int[] s6e4PrizeTable = {
        0, 3, 3, 3, 5,
        6, 10, 14, 19, 25, 34, 42,
        54, 66, 80, 102, 170, 205, 245, 289, 342, 404, 470,
        551, 640, 739, 0
    };

    private static int[] s5e5PrizeTable = {
        6, 12, 30, 50, 100,
        132, 245, 371, 579, 808, 1213, 1547,
        2175, 2850, 3930, 4681, 6162, 7084, 9321, 11952, 15210, 18369, 22899,
        27136, 32365, 0, 0
    };

    /**
     * Returns table[redSize - 7] * blueSize * 2. For example, S5E5 with redSize 9 and blueSize 2
     * gives 30 * 2 * 2 = 120. An unknown tag or a redSize below the minimum gives 0. A redSize
     * above 33 indexes past the tables and throws.
     */
    public static int calculatePrize(String tag, int redSize, int blueSize) {
        int prize = 0;
        if ("S6E4".equals(tag)) {
            if (redSize >= 8) {
                prize = s6e4PrizeTable[redSize - 7] * blueSize;
                prize *= 2;
            }
        } else if ("S6E5".equals(tag)) {
            if (redSize >= 7) {
                prize = s6e5PrizeTable[redSize - 7] * blueSize;
                prize *= 2;
            }
        } else if ("S5E5".equals(tag)) {
            if (redSize >= 7) {
                prize = s5e5PrizeTable[redSize - 7] * blueSize;
                prize *= 2;
            }
        }
        return prize;
    }

    public static boolean startLotteryActivity(Context context, String gid) {
        boolean success = false;
        try {
            Intent intent = new Intent();
            // The fixed package prefix plus ActivityNameMapper's name for gid is loaded by
            // reflection. An unknown name throws ClassNotFoundException, which is logged and
            // reported as false.
            String lotteryName = "com.lormevio.lottery." + ActivityNameMapper.getLotteryActivityName(gid);
            intent.setClass(context, Class.forName(lotteryName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_type", gid);

            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            Log.e("Utility", e.toString());
        }
        return success;

    }

    /**
     * 根据pageinfo跳转到对应界面，无法识别时以网页打开
     * @param pageinfo 形如"pagetype=Lottery&pageid=01&pagetab=1&pageextend=1DAN"，
     * pagetype为Lottery时跳转彩种界面，为Common时跳转通用界面，为Trend时跳转走势界面；
     * 含有urlscheme参数时以网页打开并附带该包名应用是否已安装
     * @param title    网页标题，为空时不设置
     */
    public static void gotoPageById(Context context, String pageinfo, String title) {
        Intent intent = new Intent();
        boolean tagHasParam = false;
        try {
            // The structured branch needs all four keys present. Values are read by position from
            // the '&' parts starting at "pagetype=", so the keys must come in the order pagetype,
            // pageid, pagetab, pageextend.
            if (pageinfo.contains("pagetype=") && pageinfo.contains("pageid=") && pageinfo.contains("pagetab=")
                    && pageinfo.contains("pageextend=")) {
                int orderprefix = pageinfo.indexOf("pagetype=");
                String info = pageinfo.substring(orderprefix, pageinfo.length());
                String[] infoArry = info.split("\\&");
                Logger.info("Utility", "gotoPageById:info=" + info);
                Logger.info("Utility", "gotoPageById:infoArry=" + infoArry.toString());
                String pagetype = infoArry[0].replaceAll("pagetype=", "");
                String pageid = infoArry[1].replaceAll("pageid=", "");
                String pagetab = infoArry[2].replaceAll("pagetab=", "");
                String pageextend = infoArry[3].replaceAll("pageextend=", "");
                // An empty tab or extend value defaults to "0".
                if (TextUtils.isEmpty(pagetab)) {
                    pagetab = "0";
                }
                if (TextUtils.isEmpty(pageextend)) {
                    pageextend = "0";
                }
                if ("Lottery".equals(pagetype)) {
                    // A "DAN" marker is stripped from the play position and sent as a boolean, so
                    // "1DAN" gives position "1" with the flag set to true.
                    if (pageextend.contains("DAN")) {
                        pageextend = pageextend.replaceAll("DAN", "");
                        tagHasParam = true;
                    }
                    intent.setClass(context, Class.forName("com.lormevio.lottery."
                            + ActivityNameMapper.getLotteryActivityName(pageid)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_type", pageid);
                    intent.putExtra("PAGEJUMP_LOTTERY_PLAY_POS", pageextend);
                    intent.putExtra("PAGEJUMP_TAB_POS", pagetab);
                    intent.putExtra("PAGEJUMP_LOTTERY_PLAY_ISDANGUAN", tagHasParam);
                    context.startActivity(intent);
                    return;
                } else if ("Common".equals(pagetype)) {
                    if (TextUtils.isEmpty(pageid)) {
                        Logger.error("Utility", "没有获取到 id。");
                        return;
                    }

                    // Four ids open fixed screens without NEW_TASK or extras. Any other id
                    // resolves a class through getCommonActivityName and gets NEW_TASK and the
                    // tab, and id 16 also carries the record-source extras.
                    switch (pageid) {
                        case "50":
                            intent.setClass(context, LotteryResultActivity.class);
                            break;
                        case "51":
                            intent.setClass(context, ForecastActivity.class);
                            break;
                        case "53":
                            intent.setClass(context, HemaiCenterActivity.class);
                            break;
                        case "52":
                            intent.setClass(context, NewsMsgActivity.class);
                            break;
                        default:
                            intent.setClass(context, Class.forName("com.lormevio.lottery." +
                                    ActivityNameMapper.getCommonActivityName(pageid)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("PAGEJUMP_TAB_POS", pagetab);
                            if ("16".equals(pageid)) {
                                intent.putExtra("SOURCE_FROM_RECORD", true);
                                intent.putExtra("SOURCE_FROM_RECORD_PIDS", pageextend);
                                intent.putExtra("SOURCE_GID", "70");
                            }
                            break;
                    }
                    context.startActivity(intent);
                    return;
                } else if ("Trend".equals(pagetype)) {
                    // Trend ids pick a trend screen and pass the id. An unlisted id leaves the
                    // intent with no target class; if startActivity then throws, the catch below
                    // lets control reach the web fallback.
                    switch (pageid) {
                        case "01":
                        case "50":
                            intent.setClass(context, LottoTrendActivity.class);
                            intent.putExtra("TREND_LOTTERY_PID", pageid);
                            break;
                        case "03":
                        case "53":
                            intent.setClass(context, LotteryTrendThreeDActivity.class);
                            intent.putExtra("TREND_LOTTERY_PID", pageid);
                            intent.putExtra("TREND_PLAY_TYPE", 0);
                            break;
                        case "54":
                        case "56":
                        case "55":
                        case "59":
                        case "57":
                            intent.setClass(context, LottoTrend115Activity.class);
                            intent.putExtra("TREND_LOTTERY_PID", pageid);
                            intent.putExtra("TREND_PLAY_TYPE", 0);
                            break;
                        case "08":
                        case "06":
                        case "09":
                        case "10":
                            intent.setClass(context, KuaiThreeTrendActivity.class);
                            intent.putExtra("TREND_LOTTERY_PID", pageid);
                            intent.putExtra("TREND_PLAY_TYPE", 0);
                            break;
                        default:
                            break;
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } else {
                    // An unknown pagetype only logs, then falls through to the web fallback after
                    // the try.
                    Logger.info("Utility", "DO NOTHING");
                }
            } else if (pageinfo.contains("urlscheme")) {
                //判断该包名的apk有没有安装
                String packagename = null;
                // pageinfo is parsed as a java.net.URI, and the urlscheme query value is taken as
                // a package name. A syntax error is caught and leads to the web fallback.
                URI mUri = new URI(pageinfo);
                List<NameValuePair> parse = URLEncodedUtils.parse(mUri, "UTF-8");
                for (NameValuePair pair : parse) {
                    if ("urlscheme".equals(pair.getName())) {
                        packagename = pair.getValue();
                        break;
                    }
                }

                String packageInfo = "";
                // Appends "&installed=1" or "&installed=0" so the web page can tell whether that
                // package is on the device.
                if (Utility.isPackageInstalled(context, packagename)) {
                    packageInfo = "&installed=1";
                } else {
                    packageInfo = "&installed=0";
                }
                pageinfo = pageinfo + packageInfo;
                intent.setClass(context, WebActivity.class);
                intent.putExtra("key_dingdan_chongzhi_wap_url", pageinfo);
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("WEBPAGE_TITLE", title);
                }
                intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("FLAG_SHOW_SHARE", false);
                intent.putExtra("package_name", packagename);
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
        }

        // Reached when no branch returned, including after any swallowed exception. It reuses the
        // same Intent, so extras already added stay on it.
        intent.setClass(context, WebActivity.class);

        StringBuilder sb = new StringBuilder(pageinfo);
        // Adds '?' if there is none, then '&' unless the text already ends in '?' or '&', then
        // "from=android&" unless already present, then the common params. For example, "page"
        // becomes "page?from=android&imei=...", and "page?x=1" becomes
        // "page?x=1&from=android&imei=...".
        if (!pageinfo.contains("?")) {
            sb.append("?");
        }
        if (!sb.toString().endsWith("?") && !sb.toString().endsWith("&")) {
            sb.append("&");
        }
        if (!sb.toString().contains("from=android")) {
            sb.append("from=android");
            sb.append("&");
        }
        appendCommonParams(context, sb);
        String url = sb.toString();
        Logger.verbose("Utility", url);
        intent.putExtra("key_dingdan_chongzhi_wap_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("WEBPAGE_TITLE", title);
        }
        intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FLAG_SHOW_SHARE", false);
        context.startActivity(intent);
    }

    /**
     * 追加公共参数，样式：...?q=xxx&imei=xxxx&appversion=xx&source=xxx
     */
    public static void appendCommonParams(Context context, StringBuilder sb) {
        String appversion = String.valueOf(Utility.getVersionCode(context));
        AppConfig appConfig = AppConfig.getInstance(context);
        String source = appConfig.getSourceKey();
        String osversion = appConfig.getOsVersion();
        String imei = Utility.getImei(context);

        // Appends imei, appversion, source, osversion and mtype=1 in that order, joined by '&' and
        // with no trailing '&'. The values are appended as they are, without URL encoding.
        sb.append("imei=").append(imei);
        sb.append("&");
        sb.append("appversion=").append(appversion);
        sb.append("&");
        sb.append("source=").append(source);
        sb.append("&");
        sb.append("osversion=").append(osversion);
        sb.append("&");
        sb.append("mtype=").append("1");
        String token = appConfig.getAtlToken();
        String lotUid = appConfig.getAtlAppId();
        // logintype=1 is added only when both the token and the app id are non-empty.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(lotUid)) {
            sb.append("&");
            sb.append("logintype=").append("1");
        }
    }

    /**
     * 掩盖字符串：如abc会转换成a***c，a会转换成a***
     */
    public static String maskString(String text) {
        String dest;
        if (TextUtils.isEmpty(text)) {
            dest = "";
        } else {
            // Keeps the first char, and also the last char when there are three or more. "ab"
            // becomes "a***" and "abcd" becomes "a***d". The original length is not kept.
            int length = text.length();
            if (length < 3) {
                dest = text.substring(0, 1) + "***";
            } else {
                dest = text.substring(0, 1) + "***" + text.substring(length - 1, length);
            }
        }
        return dest;
    }

    /**
     * 计算缩放比例
     * @param srcWidth  原图宽
     * @param srcHeight 原图高
     * @param newWidth  新的宽
     * @param newHeight 新的高
     * @return 缩放比例
     */
    public static float getScaleRatio(int srcWidth, int srcHeight, int newWidth, int newHeight) {
        float scaleRatio = 1.0f;
        // Only scales down. The result is 1.0 when the source fits both limits; otherwise it is
        // the smaller of the two ratios, so both sides fit. For example, 400x300 into 200x200
        // gives min(0.5, 0.667) = 0.5.
        if (srcWidth > newWidth || srcHeight > newHeight) {
            float scaleX = newWidth * 1.0f / srcWidth;
            float scaleY = newHeight * 1.0f / srcHeight;
            scaleRatio = scaleX < scaleY ? scaleX : scaleY;
        }
        return scaleRatio;
    }

    /**
     * 格式化数字
     * @param value 浮点数
     * @return 格式化后的数字
     */
    public static String formatDecimal(float value) {
        String formatValue = "";
        try {
            // Uses the default locale's number format, with grouping on. 3.14159f gives "3.14",
            // and 1234.5f gives "1,234.5" in an English locale.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2); //最大保留两位小数
            nf.setMinimumFractionDigits(0); //最小保留0位小数
            formatValue = nf.format(value);
        } catch (NumberFormatException nfe) {
            Logger.error("Utility", nfe.toString());
        }
        return formatValue;
    }

    /**
     * cut string
     */
    public static String truncateString(String src, int maxLen) {
        // Null, empty or short strings come back unchanged; otherwise the first maxLen chars are
        // kept. A negative maxLen makes substring throw.
        if (TextUtils.isEmpty(src) || src.length() <= maxLen) {
            return src;
        } else {
            return src.substring(0, maxLen);
        }
    }

    /**
     * Cached options built once by getLqLogoOptions and then reused. The field is public, so an
     * assignment elsewhere changes what the getter returns.
     */
    public static DisplayImageOptions lqLogoOptions;

    /**
     * Cached options built once by getZqLogoOptions and reused, with the same public-field caveat
     * as lqLogoOptions.
     */
    public static DisplayImageOptions zqLogoOptions;

    /**
     * @return get lq options
     */
    public static DisplayImageOptions getLqLogoOptions() {
        // The unlocked check serves the cached object quickly. The second check inside the class
        // lock stops two threads from both building it.
        if (lqLogoOptions != null) {
            return lqLogoOptions;
        } else {
            synchronized (Utility.class) {
                //check again
                if (lqLogoOptions == null) {
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    // The view is reset before each load, images are cached on disk, and the
                    // default logo shows while loading and on failure.
                    builder.resetViewBeforeLoading(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_team_logo_lq)
                            .showImageOnFail(R.drawable.default_team_logo_lq);
                    lqLogoOptions = builder.build();
                }
            }
            return lqLogoOptions;
        }
    }

    /**
     * @return get zq options
     */
    public static DisplayImageOptions getZqLogoOptions() {
        if (zqLogoOptions != null) {
            return zqLogoOptions;
        } else {
            synchronized (Utility.class) {
                //check again
                if (zqLogoOptions == null) {
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    // Same settings as the lq options, except for the default logo drawable.
                    builder.resetViewBeforeLoading(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_team_logo_zq)
                            .showImageOnFail(R.drawable.default_team_logo_zq);
                    zqLogoOptions = builder.build();

                }
            }
            return zqLogoOptions;
        }
    }

    /**
     * 根据当前时间和比赛开始时间算出相差时间
     * @param starttime 比赛开始时间
     * @param lastime   上次比分更新的时间（可以为空）
     * @param newtime   当前时间
     * @param leaguetag  比赛状态(1表示上半场，2表示中场，3表示下半场)
     * @return 比赛进行的分钟数文本
     */
    public static String getMatchTimeText(
            Context context, String starttime, String lastime, String newtime,
            int leaguetag
    ) {

        // Both times are parsed with the time_fortmat pattern. When lastime is present, minutes
        // count from it; otherwise they count from starttime. Integer division drops seconds, so
        // 17 min 59 s gives 17.
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.time_fortmat));
        String text = " ";
        try {
            if (!TextUtils.isEmpty(lastime)) {
                long lastdate = formatter.parse(lastime).getTime();
                long currentdate = formatter.parse(newtime).getTime();
                long min = (currentdate - lastdate) / (1000 * 60);
                // A negative span, meaning the last update is after newtime, yields a blank.
                if(min < 0){
                    text = " ";
                    return text;
                }
                // The first half is capped at 45', half time always shows 45', and the second half
                // adds 45 and shows 90+' past 90. For example, 30 minutes into the second half
                // gives 75'.
                switch (leaguetag) {
                    case 1: //上半场
                        if(min < 0){
                            text = " ";
                        }else if (min == 0) {
                            text = "0'";
                        } else if (min > 45) {
                            text = "45'";
                        } else {
                            text = min + "'";
                        }
                        return text;
                    case 2: //中场
                        text = "45'";
                        return text;
                    case 3: //下半场
                        min = min + 45;
                        if (min > 90) {
                            text = "90+'";
                        } else {
                            text = min + "'";
                        }
                        return text;
                }
            } else {
                long startdate = formatter.parse(starttime).getTime();
                long currentdate = formatter.parse(newtime).getTime();
                long min = (currentdate - startdate) / (1000 * 60);
                switch (leaguetag) {
                    case 1: //上半场
                        // Counting from starttime, zero or fewer minutes show a blank rather than
                        // the 0' used in the lastime case.
                        if(min <= 0){
                            text = " ";
                        }else if (min > 45) {
                            text = "45'";
                        } else {
                            text = min + "'";
                        }
                        return text;
                    case 2: //中场
                        text = "45'";
                        return text;
                    case 3: //下半场
                        min = min + 45;
                        if (min > 90) {
                            text = "90+'";
                        } else {
                            text = min + "'";
                        }
                        return text;
                }
            }
            // Any other leaguetag ends with the empty string. A parse failure keeps the single
            // space set at the start.
            text = "";
        } catch (ParseException e) {
        }catch (Exception e){

        }

        return text;

    }

    /**
     * 判断给定的包名的应用程序有没有安装在手机上
     * @return true：有；false：无
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packagename)) {
            PackageManager manager = context.getPackageManager();
            // Scans the whole installed-package list and compares names exactly. A null or empty
            // name returns false without querying.
            List<PackageInfo> info = manager.getInstalledPackages(0);
            for (PackageInfo pinfo : info) {
                if (pinfo.packageName.equals(packagename)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * 日期格式转换，把sourcedateformat格式的日期字符串转成targetdateformat格式的日期字符串
     */
    public static String convertDateFormat(String sourcedateformat, String targetdateformat, String date) {
        // Returns null when either pattern is empty or the date does not parse.
        // SimpleDateFormat.parse(String) reads from the start and needs only a parsable prefix.
        if (TextUtils.isEmpty(targetdateformat) || TextUtils.isEmpty(sourcedateformat)) {
            return null;
        }

        SimpleDateFormat sdate = new SimpleDateFormat(sourcedateformat);
        SimpleDateFormat ddate = new SimpleDateFormat(targetdateformat);

        String returndate = null;
        try {
            returndate = ddate.format(sdate.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returndate;
    }

    /**
     * Holds the Activity only through a WeakReference, so a queued message does not keep a
     * finished Activity from being collected.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
            }
        }
    }

    /**
     * 根据code和riskType获取channelcode
     */
    public static String getChannelCode(String code, int riskType) {
        String channelCode = null;
        // Maps a code plus riskType 0 or 1 to a fixed channel code; for example, ("7", 1) gives
        // "4003". Code "13" ignores riskType. Any other code or riskType gives null.
        if (!TextUtils.isEmpty(code)) {
            if ("2".equals(code)) {
                if (riskType == 0) {
                    channelCode = "9114";
                } else if (riskType == 1) {
                    channelCode = "9004";
                }
            } else if ("7".equals(code)) {
                if (riskType == 0) {
                    channelCode = "4002";
                } else if (riskType == 1) {
                    channelCode = "4003";
                }
            } else if ("10".equals(code)) {
                if (riskType == 0) {
                    channelCode = "7002";
                } else if (riskType == 1) {
                    channelCode = "7003";
                }
            } else if ("11".equals(code)) {
                if (riskType == 0) {
                    channelCode = "7012";
                } else if (riskType == 1) {
                    channelCode = "7013";
                }
            } else if ("1".equals(code)) {
                if (riskType == 0) {
                    channelCode = "2052";
                } else if (riskType == 1) {
                    channelCode = "2053";
                }
            } else if ("13".equals(code)) {
                channelCode = "31";
            }
        }
        return channelCode;
    }

    public static void sendRefreshBroadcasts(Context context) {
        //刷新余额
        Intent refreshIntent = new Intent("com.lormevio.actin.REFRESHYUEACTION");
        context.sendBroadcast(refreshIntent);
        Intent closeIntent = new Intent("com.lormevio.lottery.closechargeactivity");
        context.sendBroadcast(closeIntent);

        // With sIsCharge set, the close broadcast goes out, MainActivity starts in a new task, and
        // the context is cast to Activity and finished, so it must be an Activity.
        if (DingDanActivity.sIsCharge) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intentbroad = new Intent("com.lormevio.lottery.closeactivity");
            context.sendBroadcast(intentbroad);
            context.startActivity(intent);
            ((Activity)context).finish();
        }
        // With mIsFromWEB_ChongZhi set, the close and web-refresh broadcasts go out and the
        // context is finished, which again requires an Activity.
        if (DingDanActivity.mIsFromWEB_ChongZhi) {
            Intent intentbroad = new Intent("com.lormevio.lottery.closeactivity");
            context.sendBroadcast(intentbroad);
            Intent intentChargeBroad = new Intent("com.lormevio.webactivity.REFRESHACTION");
            context.sendBroadcast(intentChargeBroad);
            ((Activity)context).finish();
        }
    }

    public static void setEditTextFocusable(EditText editText, boolean isFocusable) {
        // Both flags are set together. setFocusable(true) alone does not turn touch-mode focus
        // back on, so a field made unfocusable earlier would stay untappable.
        editText.setFocusable(isFocusable);
        editText.setFocusableInTouchMode(isFocusable);
    }

    /**
     * 根据ListAdapter是否为空设置EmptyView的可见性
     */
    public static void updateEmptyView(ListAdapter listAdapter, EmptyView emptyView) {
        // A null adapter counts as empty. The empty view is VISIBLE then and GONE otherwise, so it
        // takes no layout space when hidden.
        if (listAdapter == null || listAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据BaseExpandableListAdapter是否为空设置EmptyView的可见性
     */
    public static void updateEmptyView(BaseExpandableListAdapter listAdapter, EmptyView emptyView) {
        // Same rule as the ListAdapter overload. For an expandable adapter, isEmpty reflects the
        // group count.
        if (listAdapter == null || listAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示提示对话框，点击确定后启动intent，可选择关闭当前Activity
     */
    public static void showDialogAndStart(final Context context, String title, String message,
            final boolean finishAfterStart, final Intent intent) {
        PopTextDialog.Builder builder = new PopTextDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // On confirm the dialog is dismissed, then the intent starts, then the screen finishes if
        // asked. The context is cast to Activity, so it must be one.
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) context).startActivity(intent);
                if (finishAfterStart) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 读取assets中的文件内容（不含换行符）
     */
    public static String readAssetFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        String content;
        // Try-with-resources closes both readers. Lines are joined with no separator, so "a" and
        // "b" on two lines read as "ab". On error the text read so far is returned.
        try (InputStreamReader reader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return builder.toString();
                }
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = builder.toString();
        }
        return content;
    }

    public static void showCustomerServiceDialog(final Context activity, String kefuTip) {
        // Shown before setContentView, in the same order as createProgressDialog, so the custom
        // view replaces the layout AlertDialog installs on first show.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.bottomDialog).create();
        dialog.show();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_lianxikefu, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        final TextView tvTikuanTipInfo = (TextView)contentView.findViewById(R.id.tikuan_tishi_info);
        // The tip text changes only when kefuTip is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(kefuTip)) {
            tvTikuanTipInfo.setText(kefuTip);
        }

        LinearLayout lianxikefuOnline = (LinearLayout)contentView.findViewById(R.id.ll_tikuan_online);
        lianxikefuOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service URL is read from AppConfig at click time, not when the dialog is
                // built.
                String kefuurl = AppConfig.getInstance(activity).getKefuUrl();
                Utility.openInBrowser(activity, kefuurl);
                dialog.dismiss();
            }
        });

        LinearLayout callPhone = (LinearLayout)contentView.findViewById(R.id.ll_tikuan_call);
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.dialServicePhone(activity);
                dialog.dismiss();
            }
        });

        LinearLayout cancelTikunLayout = (LinearLayout)contentView.findViewById(R.id.ll_tikuan_canael);
        cancelTikunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示联系客服dialog
     */
    public static void showServiceTipDialog(final Context activity, String kefutip) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_kefu_tipdialog, null);
        final Dialog dialog = new Dialog(activity, R.style.bottomDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        TextView tipInfo = (TextView)dialogView.findViewById(R.id.tipdialog_tip_info);
        if (!TextUtils.isEmpty(kefutip)) {
            tipInfo.setText(kefutip);
        }
        // Alpha keyframes 0, 0, 1 over 250 ms keep the view transparent for the first 125 ms, then
        // fade it in over the last 125 ms.
        ObjectAnimator.ofFloat(dialogView, "alpha", 0f, 0f, 1f).setDuration(250L).start();

        View textView = dialogView.findViewById(R.id.tipdialog_online);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog is dismissed before the browser opens, the reverse of the order
                // in showCustomerServiceDialog.
                dialog.dismiss();
                String kefuurl = AppConfig.getInstance(activity).getKefuUrl();
                Utility.openInBrowser(activity, kefuurl);
            }
        });

        View tvCallPhone = dialogView.findViewById(R.id.tipdialog_call);
        tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialServicePhone(activity);

            }
        });

        View textViewCancel = dialogView.findViewById(R.id.tipdialog_canael);
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Shown only after content and listeners are set. A plain Dialog keeps content set before
        // show.
        dialog.show();
    }

    /**
     * 显示CustomDialog，关闭时发送刷新广播
     * @param title       title
     * @param dialogTip   dialogTip
     * @param finishtitle finishtitle
     */
    public static void showCustomDialog(
            final Context activity, String title, String dialogTip,
            String finishtitle
    ) {
        // The positive button has no listener of its own. Any way the dialog is dismissed runs
        // sendRefreshBroadcasts, which may finish the Activity.
        CustomDialog dialog = new CustomDialog.Builder(activity).setTitle(title).setMessage(dialogTip)
                .setPositiveButton(finishtitle, null).create();
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface arg0) {
                Utility.sendRefreshBroadcasts(activity);
            }
        });
        dialog.show();
    }

    /**
     * 验证密码格式
     */
    public static boolean isValidPassword(String payPwd) {
        // 6 to 20 ASCII letters or digits, not all digits and not all letters. "abc123" passes;
        // "123456", "abcdef" and "abc12!" fail. A null input throws from matcher.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";  //既有数字 也有英文
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(payPwd);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the running process with a matching pid. Returns null when the list
        // is null or no process matches.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static void updatePushTags(String imei, Context context) {
        SharedPreferences infosp = context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        // Builds two lists: the tags to delete (the stored userid when present, plus the imei) and
        // the tags to set (just the imei). delTags is called before setTags.
        List<String> tags = new ArrayList<String>();
        tags.add(imei);
        List<String> delTags = new ArrayList<String>();
        String userId = infosp.getString("userid", "");
        if (!TextUtils.isEmpty(userId)) {
            delTags.add(userId);
        }
        delTags.add(imei);
        if (delTags != null && delTags.size() > 0) {
            PushManager.delTags(context, delTags);
        }
        PushManager.setTags(context, tags);
    }

    /**
     * 构建带签名参数的列表
     * @param context   上下文
     * @param imNo      imNo
     * @param oldParams 原参数
     * @return 添加signmsg和imNo的参数列表
     */
    public static List<NameValuePair> buildSignedParams(
            @NonNull Context context,
            @NonNull String imNo, @NonNull List<NameValuePair> oldParams
    ) {
        List<NameValuePair> newParams = new ArrayList<NameValuePair>();
        // @NonNull is only an annotation, so these checks still run. A null context, empty imNo,
        // or null or empty oldParams gives an empty list.
        if (context == null || TextUtils.isEmpty(imNo) || oldParams == null || oldParams.size() <= 0) {
            return newParams;
        }
        // Result order is the original params, then imNo, stime and signmsg.
        newParams.addAll(oldParams);
        long currentTime = System.currentTimeMillis();
        newParams.add(new BasicNameValuePair("imNo", imNo));
        newParams.add(new BasicNameValuePair("stime", String.valueOf(currentTime)));
        // The signed text covers only imNo, the time and the key, not oldParams. It is built in
        // exactly this order as "imNo=A&timestamp=T&key=K". The same time is sent as "stime" but
        // signed under the name "timestamp".
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append("imNo").append("=").append(imNo).append("&");
        signBuilder.append("timestamp").append("=").append(currentTime).append("&");
        signBuilder.append("key").append("=").append("YOUR_SIGN_KEY");
        // Lower-case digest of the sign text, produced by md5Digest.
        String signMsg = md5Digest(signBuilder.toString(), false);
        newParams.add(new BasicNameValuePair("signmsg", signMsg));
        Logger.debug("Utility", newParams.toString());
        return newParams;
    }

    public static String[] getIpAndCity() {
        // lottery.ipinfo: another server to ask (scheme, host and port), e.g. the back-end stand-in.
        HttpResponse httpResponse = HttpHelper.doGet(System.getProperty("lottery.ipinfo", "http://pv.sohu.com") + "/cityjson?ie=utf-8&qq-pf-to=pcqq.c2c");
        // A null response returns null before any parsing.
        if (httpResponse == null) {
            return null;
        }
        try {
            byte[] ipCityByte = EntityUtils.toByteArray(httpResponse.getEntity());
            // The response Date header is parsed and reformatted into result[2]. A missing header
            // throws NullPointerException, caught below, and the method returns null.
            String date = httpResponse.getFirstHeader("Date").getValue();
            //解析响应头中的时间
            long sysnTimeMillis = TimeUtils.parseHttpDate(date);
            String dateTimeString = TimeUtils.formatDateTime(sysnTimeMillis);

            if (ipCityByte != null) {
                String ipCityStr = new String(ipCityByte);
                Logger.debug("Utility", "当前IP和城市：" + ipCityStr);
                if (!TextUtils.isEmpty(ipCityStr) && ipCityStr.contains("{") && ipCityStr.contains("}")) {
                    //截取json字符串
                    ipCityStr = ipCityStr.substring(ipCityStr.indexOf("{"), ipCityStr.indexOf("}") + 1);
                    String[] result = new String[3];
                    JSONObject object = new JSONObject(ipCityStr);
                    String cip = object.getString("cip");
                    String cid = object.getString("cid");
                    String cname = object.getString("cname");
                    Logger.error("Utility", "ipAddress:" + cip + " ,cityId:" + cid + " ,cityName:" + cname);
                    // Result layout is [0] ip, [1] city name, [2] time text from the Date header;
                    // cid is only logged.
                    result[0] = cip;
                    result[1] = cname;
                    result[2] = dateTimeString;
                    return result;
                } else {
                    return null;
                }
            }
        } catch (JSONException | IndexOutOfBoundsException | NullPointerException | IOException | DateParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires isConnected, which is stricter than isNetworkAvailable. No connection, or a
        // type other than Wi-Fi or mobile, gives 未知.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subName = networkInfo.getSubtypeName();
                switch (networkInfo.getSubtype()) {
                    //2G网络
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    //3G网络
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    //4G网络
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        // Subtypes not listed fall back to the subtype name. Three 3G names match
                        // in any case; anything else returns the raw name.
                        if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA")
                                || subName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        } else {
                            return subName;
                        }
                }
            }
        }
        return "未知";
    }

    /** 获取状态栏高度
     * @param context 当前上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the resource id of status_bar_height from the internal R$dimen class by
            // reflection, then resolves it to pixels. Any failure is logged and 0 is returned.
            Class<?> c  =Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            statusBarHeight = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            Logger.logException("Utility",e);
        }
        return statusBarHeight;
    }

    /** 隐藏软键盘
     * @param activity 当前容器活动
     */
    public static boolean hideKeyboard(Activity activity){
        try {
            // Acts only when the Activity has a focused view. A null Activity or a missing manager
            // ends in the catch, and the method returns false.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.error("Utility", "关闭软键盘 错误！" + e.toString());
        }
        return false;
    }

}
