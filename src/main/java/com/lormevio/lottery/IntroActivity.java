/*
 * Splash screen that shows a start image, records first-launch and version flags in two preference
 * files, and seeds default data before any network work. On start it asks for the phone-state
 * permission when needed; once that is granted or not required, executeAllTask fires the one-time
 * background requests and decides where to go. Navigation converges on gotoMain, which keeps the
 * splash up until WAIT_MILLISECONDS have passed since onCreate and then posts JUMP_MAIN_ACTIVITY
 * to mHandler. handleJumpMainOrReadMode then opens a read-mode web page or MainActivity and
 * finishes, unless dealIntent has marked an external play request, which goes to TouzhuActivity
 * instead.
 */
package com.lormevio.lottery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.utils.Base64;
import com.lormevio.data.LotteryRecord;
import com.lormevio.database.BannerControl;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.interfaces.PremissionCallbackListerner;
import com.lormevio.lottery.theme.config.LotteryTypeChecker;
import com.lormevio.net.AppStartConfigRequest;
import com.lormevio.net.AppStartInfoRequest;
import com.lormevio.net.ActivateThread;
import com.lormevio.net.ChargeControlRequest;
import com.lormevio.net.KefuInfoThread;
import com.lormevio.net.UploadLoginInfoRequest;
import com.lormevio.permission.LocationPermissionChecker;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DeviceIdUtil;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.NetErrorUtil;
import com.lormevio.utils.AppInitializer;
import com.lormevio.utils.RequestHelper;
import com.lormevio.utils.Utility;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class IntroActivity extends BaseActivity implements PremissionCallbackListerner {
    public static final String LORMEVIO_GID = "com.lormevio.lottery.gid";
    public static final String LORMEVIO_GID_PLAY = "com.lormevio.lottery.play";
    public static final String LORMEVIO_CONTENT = "com.lormevio.lottery.content";
    private static final String ACTIVIATE = "ACTIVIATE";
    private static final String TAG = "IntroActivity";
    private static final String FIRTST_IN = "first_in37";
    private static final String APP_UPGRADE_VERSION = "APP_UPGRADE_VERSION";
    private static final String LAST_UPDATE_KEFU_MSG_TIME = "last_update_kefu_msg_time";
    public static final String LAST_REQUEST_DOMAIN_TIME = "last_request_domain_time";
    public static final String NOT_CHANGE_DOMAIN = "NOT_CHANGE_DOMAIN";// 域名
    public static final String LORMEVIO_PKG = "com.lormevio.lottery";
    /**
     * Five minutes in milliseconds (300000); the minimum gap between domain-config and
     * customer-service requests, measured against timestamps in the AppStartInfo preferences.
     */
    public static int TIME_INTERVAL = 5 * 60 * 1000;
    private static final String PREFS_NAME_APPSTARTINFO = "AppStartInfo";
    private static final String PREFS_NAME = "Userinfo";
    private static final String HAS_JUMP_MAIN = "has_jump_main";// 是否加载过MainActivity
    private static final int JUMP_MAIN_ACTIVITY = 0;
    /**
     * Minimum time the splash stays visible, counted from timeMillis set in onCreate.
     */
    private static final int WAIT_MILLISECONDS = 2800;
    private static final boolean DEBUG = false;
    /**
     * Static, so it outlives a single instance; gotoMainActivity adds the pushtoresult extra only
     * when it is true.
     */
    private static boolean mJumpLotteryResult = false;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences.Editor mAppEditor;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSpAppinfo;
    private ActivateThread mActivateThread;
    private AppStartConfigRequest mDomainRunnable;
    private boolean first;
    private AppStartInfoRequest mThread;
    private ImageView mIntroImage;
    private String mGid;
    private String mPlay;
    private boolean mIsFromOtherApps;
    private boolean mIsFromWeb;
    private String mExtend;
    private String mPageid;
    private boolean hasJumpMain;
    /**
     * Timestamp taken at the start of onCreate; the base for the splash delay in gotoMain and for
     * the time-cost logs.
     */
    private long timeMillis;
    private AppConfig mConfig;
    private IntroFragment mIntroFragment;

    /**
     * Created on the main thread, so every message runs there. mHandler is handed to each request
     * object; messages 1 and 2 show a request-error dialog and 176 calls gotoMain, in all three
     * cases only for installs that have never reached MainActivity (hasJumpMain false).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JUMP_MAIN_ACTIVITY: {
                    handleJumpMainOrReadMode();
                    break;
                }
                case 1:
                case 2: {
                    if (!hasJumpMain) {
                        DialogUtils.showRequestError(getContext());
                    }
                    break;
                }
                case 176: {
                    if (!hasJumpMain) {
                        gotoMain();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Set once a charge-control request is sent, so the request goes out at most once per activity
     * instance even though executeAllTask can reach dealCheckChargeControl more than once.
     */
    private boolean mHasLoadControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the permission callback, so its requestSuccess and
        // repeatRequestPremission methods at the end of the class re-enter the startup flow.
        setPremissionBack(this);
        timeMillis = System.currentTimeMillis();
        // Reset before dealIntent below, which may set it to true for an external play request.
        mIsFromOtherApps = false;
        mConfig = AppConfig.getInstance(getApplicationContext());
        AppInitializer.getInstance().init(getApplicationContext());
        setNewPendingTransition(0, 0, R.anim.hold, R.anim.scale_fade_out);
        setContentView(R.layout.activity_intro);
        dealIntent(getIntent());


        mIntroImage = (ImageView) findViewById(R.id.intro_img);
        TextView bottomText = ((TextView) findViewById(R.id.intro_bottom));

        String appName = getString(R.string.app_name);
        bottomText.setText(appName);

        mSharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mSpAppinfo = this.getSharedPreferences(PREFS_NAME_APPSTARTINFO, Context.MODE_PRIVATE);
        mAppEditor = mSpAppinfo.edit();
        mEditor = mSharedPreferences.edit();
        int lastVersion = mSharedPreferences.getInt("APP_USER_LAST_VERSION", 0);
        int thisVersion = Utility.getVersionCode(IntroActivity.this);
        // On a fresh install (stored 0) or an upgrade, the charge-control timestamp is reset to 0
        // so dealCheckChargeControl treats the check as overdue; apply writes both puts because
        // they share mEditor.
        if (lastVersion < thisVersion) {
            mEditor.putInt("APP_USER_LAST_VERSION", thisVersion);
            mEditor.putLong("CHARGE_CONTROL_LAST_CHECK_TIME", 0).apply();
        }
        // Both flags are read before FIRTST_IN is written false, so first is true only on the
        // launch that finds the key absent; commit writes synchronously before the checks that
        // depend on it.
        first = mSharedPreferences.getBoolean(FIRTST_IN, true);
        hasJumpMain = mSharedPreferences.getBoolean(HAS_JUMP_MAIN, false);
        mEditor.putBoolean(FIRTST_IN, false);
        mEditor.commit();

        // Only on first launch: cached banners are cleared and BANNER_VERSION is stored as 189.
        if (first) {
            // 清空旧的Banner数据
            BannerControl.getInstance(IntroActivity.this).clearBanners();
            final SharedPreferences sp = IntroActivity.this.getSharedPreferences(
                    PREFS_NAME_APPSTARTINFO, Context.MODE_PRIVATE);
            final int bannerVersion = 189;
            sp.edit().putInt("BANNER_VERSION", bannerVersion).apply();
        }


        if (first) {
            int versionCode = Utility.getVersionCode(IntroActivity.this);
            // Stores the installed version code under both upgrade and modify keys on first launch
            // only.
            mAppEditor.putInt(APP_UPGRADE_VERSION, versionCode).putInt("APP_USER_MODIFY_VERSION", versionCode).commit();
            mAppEditor.commit();
        }
        Logger.verbose(TAG, "time cost:" + (System.currentTimeMillis() - timeMillis));


        // The downloaded start image is used only when the stored image_version is above 22;
        // BitmapDrawable decodes the file at image_name, and when that fails getBitmap() is null
        // and the bundled image is shown instead.
        if (mSpAppinfo.getInt("image_version", 0) > 22) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), mSpAppinfo.getString("image_name", null));
            if (drawable.getBitmap() != null) {
                mIntroImage.setImageDrawable(drawable);
            } else {
                mIntroImage.setImageResource(R.drawable.img_startup);
            }
        } else {
            mIntroImage.setImageResource(R.drawable.img_startup);
        }
        // The image is clickable only when a link is stored; a click opens that link in
        // WebActivity without a share option and ends the splash.
        if (!TextUtils.isEmpty(mSpAppinfo.getString("image_link", null))) {
            mIntroImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(IntroActivity.this, WebActivity.class);
                    intent.putExtra("key_dingdan_chongzhi_wap_url",
                            mSpAppinfo.getString("image_link", ""));
                    intent.putExtra("FLAG_SHOW_SHARE", false);
                    startActivity(intent);
                    // The splash's pending jump must not open MainActivity over the ad page.
                    isJumpIntroH5Page = true;
                    IntroActivity.this.finish();
                }
            });
        }
        // Three evenly spaced keyframes (0, 0, 1) over 1500 ms keep the image invisible for the
        // first 750 ms, then fade it in over the remaining 750 ms.
        ObjectAnimator.ofFloat(mIntroImage, "alpha", new float[]{0f, 0f, 1.0f}).setDuration(1500).start();

        {
            Logger.verbose(TAG, "time cost:" + (System.currentTimeMillis() - timeMillis));
            LotteryQiShuBeiShuControl lotteryQiShuBeiShuControl = LotteryQiShuBeiShuControl.getInstance(this);
            // The default data is added only when hasDefaultData() reports it missing, so later
            // launches do not insert it again.
            if (!lotteryQiShuBeiShuControl.hasDefaultData()) {
                Logger.info(TAG, "第一次将期数倍数添加到数据库！");
                lotteryQiShuBeiShuControl.addDefaultData();
            } else {
                Logger.debug(TAG, "期数倍数已经添加到数据库！");
            }
        }
    }

    /**
     * onStart can call this every time the activity becomes visible; the isExecuteAllTask block
     * runs once per instance, while the navigation decision at the end is re-evaluated on every
     * call.
     */
    private void executeAllTask() {
        boolean connected = Utility.isNetworkAvailable(getApplicationContext());
        if (!isExecuteAllTask) {
            isExecuteAllTask = true;
            String deviceId = DeviceIdUtil.getDeviceId(getApplicationContext());
            // The device id is Base64-encoded from its platform-default-charset bytes and stored
            // in AppConfig before the requests below are created.
            String deviceIdStr = Base64.encode(deviceId.getBytes());
            Logger.debug(TAG, "设备唯一标识符：" + deviceIdStr);
            AppConfig.getInstance(getApplicationContext()).setDeviceId(deviceIdStr);
            doLogCheck(connected);
            dealAppinfoData(connected);
            // Domain config is fetched only while AppConfig reports the domain as unchanged, and
            // dealDomaininfoData applies its own five-minute throttle on top.
            if (mConfig.isDomainUnchanged()) {
                dealDomaininfoData(connected);
            }
            NetErrorUtil.checkNetworkAndUpload(this);
            dealKeFuMSG(connected);
            dealLoginInfo(connected);
            dealIntent(getIntent());
            RequestHelper.sendReport(this);
            dealCheckChargeControl(connected);
        }
        // An install that has reached MainActivity before goes straight to gotoMain without
        // waiting for any request; otherwise, when online, it waits for a message on mHandler.
        // Offline, a dialog offers system settings, and returning from them triggers onStart and
        // this method again.
        if (hasJumpMain) {
            gotoMain();
        } else if (connected) {
            dealCheckChargeControl(connected);
        } else {
            DialogUtils.showAlertDialog(IntroActivity.this, "温馨提示", "当前网络不可用，请检查网络连接", "知道了", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            "android.settings.SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntroActivity.this.startActivityForResult(intent, 0);
                }
            });
        }

    }

    private void dealCheckChargeControl(boolean connected) {
        // Proceeds only when online and no request has been sent yet from this instance.
        boolean hasCheckChargeControl = connected && !mHasLoadControl;
        if (hasCheckChargeControl) {
            long lastCheckTime = mSharedPreferences.getLong("CHARGE_CONTROL_LAST_CHECK_TIME", 0);
            boolean isChargeControlOn = mConfig.isChargeControlOn();
            // Re-check interval: 30 minutes (1800000 ms) while charge control is on, otherwise 5
            // minutes (300000 ms). Example: control off, last check 4 minutes ago and hasJumpMain
            // true means no request; 6 minutes ago means a new one. An install that never reached
            // MainActivity always sends it.
            long interval = isChargeControlOn ? 30 * 1000 * 60 : 5 * 1000 * 60;
            // 如果没有跳转过主页或者距离上次检查时间大于有效期，则重新检查
            if (!hasJumpMain || System.currentTimeMillis() - lastCheckTime > interval) {
                String checkActivityBanUrl = mConfig.getCheckActivityBanUrl();
                new ChargeControlRequest(getApplicationContext(), mHandler, checkActivityBanUrl).execute();
                // Set only when a request is actually sent, so a skipped check can still run on a
                // later call.
                mHasLoadControl = true;
            }
        }
    }

    /**
     * Uploads login info only when online and an ATL app id is configured; the null handler means
     * no result comes back to this activity.
     */
    private void dealLoginInfo(boolean connected) {
        if (connected) {
            String atlAppId = mConfig.getAtlAppId();
            if (!TextUtils.isEmpty(atlAppId)) {
                UploadLoginInfoRequest infoRequest = new UploadLoginInfoRequest(getApplicationContext(), null, mConfig.getProductOperationUrl());
                infoRequest.execute();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The first onStart runs the full permission check. Later ones, such as after returning
        // from system settings, re-check READ_PHONE_STATE, ask again with request code 1000 if it
        // is still denied, and otherwise continue to executeAllTask.
        if (isFirstRequest) {
            isFirstRequest = false;
            checkPermissions();
        } else {//已经被询问过
            if (LocationPermissionChecker.needsRuntimePermission()) {//再次检测
                List<String> mDineidPermisssion = findDeniedPermissions(Manifest.permission.READ_PHONE_STATE);//检验读取手机状态权限是否允许
                if (mDineidPermisssion.size() > 0) {//没有成功
                    ActivityCompat.requestPermissions(this, mDineidPermisssion.toArray(new String[mDineidPermisssion.size()]), 1000);
                } else {
                    executeAllTask();
                }
            } else {
                executeAllTask();
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending jump message so the hand-off does not fire while the splash is hidden.
        mHandler.removeMessages(JUMP_MAIN_ACTIVITY);
    }


    /**
     * @param connected 是否有网络
     */
    private void doLogCheck(boolean connected) {
        // Starts activation only when online and the ACTIVIATE flag is still false; the flag is
        // not written here.
        if (connected && !mSharedPreferences.getBoolean(ACTIVIATE, false)) {
            doActivate();
        }
    }


    /**
     * Consumed by the first onStart so checkPermissions runs only once per instance.
     */
    private boolean isFirstRequest = true;/*首次请求权限*/

    /**
     * 处理页面跳转逻辑
     */
    private void gotoMain() {
        // An external play request on a non-first launch opens TouzhuActivity immediately,
        // skipping the splash delay.
        if (mIsFromOtherApps && !first) {// 不是第一次打开app，并且从别的应用进入彩蓝投注界面
            gotoTouzhuActivity(mGid, mPlay);
            first = false;
        } else {
            // 已经打开过其他页面然后再跳转到IntroActivity
            if (getTaskActivities() > 1) {
                mHandler.sendEmptyMessage(JUMP_MAIN_ACTIVITY);
            } else {
                init();
                long currTime = System.currentTimeMillis() - timeMillis;

                // Keeps the splash up for at least WAIT_MILLISECONDS: after 1000 ms the jump is
                // posted with a 1800 ms delay; after 3000 ms it is sent at once.
                if (currTime >= WAIT_MILLISECONDS) {
                    mHandler.sendEmptyMessage(JUMP_MAIN_ACTIVITY);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(JUMP_MAIN_ACTIVITY);
                        }
                    }, WAIT_MILLISECONDS - currTime);
                }

            }
        }
    }

    private void handleJumpMainOrReadMode() {
        // Does nothing once the start-image click has opened WebActivity, so the splash's pending
        // jump cannot open a second screen.
        if (!isJumpIntroH5Page) {
            final boolean isReadMode = mConfig.isReadModeOn();
            String readModeUrl = mConfig.getReadModeUrl();
            boolean isSupported = LotteryTypeChecker.isSupportedType(readModeUrl);
            // Read mode is used only when AppConfig enables it and LotteryTypeChecker does not
            // accept the read-mode URL; an empty URL falls back to the bundled asset page. The
            // splash finishes after either branch.
            if (isReadMode && !isSupported) {
                if (TextUtils.isEmpty(readModeUrl)) {
                    readModeUrl = "file:///android_asset/readMode/readmode.html";
                }
                gotoWebPage(readModeUrl);
            } else {
                gotoMainActivity(false);
            }
            finish();
        }
    }

    private boolean isJumpIntroH5Page = false;

    private void gotoMainActivity(boolean showKami) {
        // An external play request wins over MainActivity here as well.
        if (mIsFromOtherApps) {
            gotoTouzhuActivity(mGid, mPlay);
            first = false;
        } else {
            Intent intent = new Intent();
            intent.setClass(IntroActivity.this, MainActivity.class);
            intent.putExtra("CPS_SHOW_KAMI", showKami);
            if (mIsFromWeb) {
                intent.putExtra("pageid", mPageid);
                intent.putExtra("extend", mExtend);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mJumpLotteryResult) {
                intent.putExtra("pushtoresult", mJumpLotteryResult);
            }
            startActivity(intent);
            first = false;
            // Persists HAS_JUMP_MAIN so later launches take the direct path in executeAllTask;
            // this instance's hasJumpMain field is not updated.
            mSharedPreferences.edit().putBoolean(HAS_JUMP_MAIN, true).apply();
        }
    }

    private void gotoWebPage(String readModeUrl) {
        Intent gotoMain = new Intent(IntroActivity.this, WebActivity.class);
        gotoMain.putExtra("key_dingdan_chongzhi_wap_url", readModeUrl);
        gotoMain.putExtra("FLAG_SHOW_SHARE", false);
        boolean readModeOn = mConfig.isReadModeOn();
        // Passes the current read-mode setting so WebActivity knows it was opened as the read-mode
        // page.
        gotoMain.putExtra("is_read_mode", readModeOn);
        startActivity(gotoMain);
    }


    private void gotoTouzhuActivity(String gid, String play) {
        Intent intent2 = new Intent();
        intent2.setClass(IntroActivity.this, TouzhuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_home_page", true);
        bundle.putString("key_type", gid);
        bundle.putString("key_play_type", play);
        // CLEAR_TOP with NEW_TASK reuses an existing TouzhuActivity in the task, clearing the
        // screens above it instead of stacking a copy.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtras(bundle);
        startActivity(intent2);
        // Cleared so the same external request is handled only once.
        mIsFromOtherApps = false;
    }

    private void init() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance are parsed like the launch intent, updating
        // the routing fields for the next jump.
        dealIntent(intent);
    }

    private void dealAppinfoData(final boolean connected) {
        // 线程挂了之后再重启下载
        if (connected && (mThread == null || !mThread.isRunning())) {
            mThread = null;
            String url = mConfig.getStartUrl();

            mThread = new AppStartInfoRequest(IntroActivity.this, mHandler,
                    url);
            mThread.execute();
        }
    }

    private boolean isExecuteAllTask = false;

    private void dealDomaininfoData(final boolean connected) {
        long lastCheckTime = mSpAppinfo.getLong(LAST_REQUEST_DOMAIN_TIME, 0);
        // Throttled by LAST_REQUEST_DOMAIN_TIME, which this class only reads; with no stored time
        // (0) the elapsed time is always past the interval.
        boolean isInteval = System.currentTimeMillis() - lastCheckTime >= TIME_INTERVAL;
        // 线程挂了之后再重启下载
        if (isInteval && connected && (mDomainRunnable == null || !mDomainRunnable.isRunning())) {
            mDomainRunnable = null;
            String url = mConfig.getAndroidSiteXmlUrl();
            mDomainRunnable = new AppStartConfigRequest(IntroActivity.this, mHandler, url);
            mDomainRunnable.execute();
        }
    }

    private void dealKeFuMSG(final boolean connected) {
        if (connected) {
            long now = System.currentTimeMillis();
            long atTime = mSpAppinfo.getLong(LAST_UPDATE_KEFU_MSG_TIME, 0);
            // Sends at most one customer-service request per TIME_INTERVAL, based on a timestamp
            // this class reads but never writes.
            if ((now - atTime) >= TIME_INTERVAL || atTime == 0) {
                String url = mConfig.getServiceHotlineUrl();
                KefuInfoThread kefuThread = new KefuInfoThread(IntroActivity.this,
                        mHandler, url);
                kefuThread.execute();
            }
        }
    }


    private void doActivate() {
        // Starts a new activation thread only if none is running, so repeated calls do not run
        // activation in parallel.
        if (mActivateThread == null || !mActivateThread.isRunning()) {
            mActivateThread = null;
            mActivateThread = new ActivateThread(getApplicationContext());
            mActivateThread.start();
        }
    }


    private void dealIntent(Intent intent) {
        if (intent != null) {
            String scheme = intent.getScheme();
            // A lotterystartapp URI always carries data, because the intent's scheme is taken from
            // it; its extend and pageid query values are later forwarded to MainActivity.
            if (!TextUtils.isEmpty(scheme) && "lotterystartapp".equals(scheme)) {
                Logger.info(TAG, "scheme:" + scheme);
                Uri data = intent.getData();
                mIsFromWeb = true;
                Logger.info(TAG, "scheme: " + data.getScheme());
                Logger.info(TAG, "host: " + data.getHost());
                Logger.info(TAG, "port: " + data.getPort());
                Logger.info(TAG, "path: " + data.getPath());
                Logger.info(TAG, "queryString: " + data.getQuery());
                // 提取出参数extend和pageid
                mExtend = data.getQueryParameter("extend");
                mPageid = data.getQueryParameter("pageid");
                Logger.info(TAG, "pageid: " + data.getQueryParameter("pageid"));
                Logger.info(TAG, "extend: " + data.getQueryParameter("extend"));
            } else {
                String gid = intent.getStringExtra(LORMEVIO_GID);
                String play = intent.getStringExtra(LORMEVIO_GID_PLAY);
                String mContent = intent.getStringExtra(LORMEVIO_CONTENT);
                // All three extras must be non-empty. They are removed before use so the same
                // intent is never recorded twice, and a repeated call keeps mGid and mPlay.
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(play)
                        && !TextUtils.isEmpty(mContent)) {
                    mGid = gid;
                    mPlay = play;
                    intent.removeExtra(LORMEVIO_GID);
                    intent.removeExtra(LORMEVIO_GID_PLAY);
                    intent.removeExtra(LORMEVIO_CONTENT);
                    // Continues only when gid is "06" or play is "hezhi": ("06", "x") and ("01",
                    // "hezhi") proceed, while ("01", "x") returns with mGid and mPlay set but no
                    // record and no external routing.
                    if (!(mGid.equals("06")) && !(mPlay.equals("hezhi"))) {
                        return;
                    }
                    mIsFromOtherApps = true;
                    LotteryRecord record = new LotteryRecord();
                    record.setGid(mGid);
                    if ("hezhi".equals(mPlay)) {
                        // "hezhi" is saved under its Chinese display name; any other play value is
                        // stored unchanged.
                        record.setPlayName("和值");
                    } else {
                        record.setPlayName(mPlay);
                    }
                    StringBuilder sb = new StringBuilder();
                    // Comma-separated content becomes space-separated numbers: "1,2,3" is stored
                    // as "1 2 3" with a count of 3.
                    String[] strings = mContent.split(",");
                    for (int i = 0; i < strings.length; i++) {
                        sb.append(strings[i]);
                        if (i != strings.length - 1) {
                            sb.append(" ");
                        }
                    }
                    record.setNumbers(sb.toString());
                    record.setNumberCount(strings.length);
                    record.setRemark("");
                    LotteryRecordControl.getInstance(IntroActivity.this).addRecord(record);
                }

            }
        }

    }

    private void checkPermissions() {
        if (LocationPermissionChecker.needsRuntimePermission()) {
            List<String> mPermission = findDeniedPermissions(Manifest.permission.READ_PHONE_STATE);//检验读取手机状态权限是否允许
            if (mPermission.size() > 0) {//没有成功
                // Asks for the denied permissions with request code 1000; the result comes back
                // through requestSuccess or repeatRequestPremission.
                ActivityCompat.requestPermissions(this, mPermission.toArray(new String[mPermission.size()]), 1000);
            } else {
                executeAllTask();
            }
        } else {
            executeAllTask();
        }
    }

    @Override
    public void requestSuccess(int requestCode) {
        // Permission granted: continue startup.
        executeAllTask();
    }

    @Override
    public void repeatRequestPremission(int requestCode) {
        // Runs the whole permission check again, which either asks once more or continues startup.
        checkPermissions();
    }
}
