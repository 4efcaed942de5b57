/*
 * Application class that sets up app-wide services when the process starts. Android runs onCreate
 * in every process of the app. The singleton, AppConfig, the image loader and the network flag are
 * set up only when the process name equals the package name, while the analytics and share keys
 * are set up in every process. Crash reporting starts only when init() is called, and init() uses
 * the stored instance, so onCreate must have run in the main process first.
 */
package com.lormevio.lottery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.lormevio.utils.AppConfig;
import com.lormevio.utils.AppImageDownloader;
import com.lormevio.utils.CrashReporter;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class WeiCai extends MultiDexApplication {
    private static final boolean DEBUG = false;
    /**
     * Public so other classes can read the debug switch; TikuanJingduActivity copies it into its
     * own DEBUG.
     */
    public static final boolean GLOBAL_DEBUG = DEBUG;
    private static final String TAG = "WeiCai";

    /**
     * 6 MiB, used both as the LruMemoryCache limit and as memoryCacheSize.
     */
    private static final int MAX_CACHE = 6 * 1024 * 1024;
    /**
     * 50MB
     */
    private static final int MAX_DISK_CACHE = 50 * 1024 * 1024;
    /**
     * 最大线程数量 3 条
     */
    private static final int MAX_THREAD = 3;

    /**
     * Returns null until onCreate has run in the main process, and stays null in any other
     * process.
     */
    public static WeiCai getInstance() {
        return instance;
    }

    private static WeiCai instance;
    public static int APP_TYPE = 9;
    public static String NetDomain;
    /**
     * Starts true and is replaced by a real network check in the main process's onCreate.
     */
    public static boolean isNetworkConnected = true;//网络是否连接，程序开始默认已连接

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        // A null process name, or one that differs from the package name, skips all main-process
        // setup, but the analytics and share setup after that block still runs.
        String processName = Utility.getProcessName(this, android.os.Process.myPid());
        Logger.log(TAG, "application on create");
        Logger.log(TAG, "当前进程为：" + processName);
        // 只在主进程中初始化
        if (processName != null && processName.equals(this.getPackageName())) {
            Logger.log(TAG, "初始化进程为：" + this.getPackageName());
            instance = this;
            AppConfig.getInstance(this);
            initImageLoader(this);
            isNetworkConnected = Utility.isNetworkAvailable(this);
        }

        //初始化友盟
        initUmengSetting();
    }

    /**
     * Passes the stored instance, which is null if called before the main process's onCreate or
     * from another process.
     */
    public static void init(){
        initCrashHandler(instance);
    }

    private void initUmengSetting() {
        // Starts analytics with the app key and the channel from Utility.getChannelInfo, then
        // registers the WeChat and QQ Zone share credentials.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APPKEY", Utility.getChannelInfo(this, false)));

        //友盟分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    /**
     * 注册crash上报提供者
     *
     * @param context 上下文
     */
    private static void initCrashHandler(Context context) {
        // Keeps up to 100 crash logs on the device and uploads them every 24 hours.
        CrashReporter.getInstance().init(context).setDebug(false).setSaveLocal(true).setMaxLogCount(100)
                .setUploadEnabled(true).setUploadInterval(24L, TimeUnit.HOURS).setEnabled(true);
    }

    /**
     * Caches on disk under "imageloader/Cache". Runs 3 loader threads at priority 3, loading the
     * most recently requested image first (LIFO). Keeps only one size of each image in memory, and
     * gives the downloader 15000 and 60000 ms timeouts.
     */
    private static void initImageLoader(Context context) {
        File file = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(MAX_THREAD)
                .threadPriority(MAX_THREAD)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(MAX_CACHE))
                .memoryCacheSize(MAX_CACHE)// 缓存大小
                .diskCacheSize(MAX_DISK_CACHE)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(createDiskCache(file))
                .defaultDisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple())
                .imageDownloader(new AppImageDownloader(context, 15000, 60000));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

    /**
     * Tries an LRU disk cache capped at 50 MiB; if that constructor throws IOException, it falls
     * back to an unbounded cache in the same directory.
     */
    private static com.nostra13.universalimageloader.cache.disc.DiskCache createDiskCache(File file) {
        try {
            return new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(file,
                    com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createFileNameGenerator(),
                    MAX_DISK_CACHE);
        } catch (java.io.IOException e) {
            return new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(file);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
