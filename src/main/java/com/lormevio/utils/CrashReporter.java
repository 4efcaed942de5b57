package com.lormevio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lormevio.net.CalculateErrorRunnable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃日志：未捕获的异常按设置保存到本地（filesDir/crash/，最多maxLogCount个，旧的先删），
 * 启用时若距上次上传超过uploadInterval，把本地日志经CalculateErrorRunnable上传（计算崩溃率），
 * 成功后删除。异常随后交给原来的默认处理器。
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";
    private static final String PREFS_LAST_UPLOAD = "last_upload_crash_log_time";
    private static CrashReporter instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private boolean debug;
    private boolean saveLocal;
    private int maxLogCount = 100;
    private boolean uploadEnabled;
    private long uploadIntervalMillis;
    private boolean enabled;

    private CrashReporter() {
    }

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public CrashReporter init(Context context) {
        this.context = context.getApplicationContext();
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        return this;
    }

    /**
     * 调试时同时把崩溃信息打印到logcat。
     */
    public CrashReporter setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CrashReporter setSaveLocal(boolean saveLocal) {
        this.saveLocal = saveLocal;
        return this;
    }

    public CrashReporter setMaxLogCount(int maxLogCount) {
        this.maxLogCount = maxLogCount;
        return this;
    }

    public CrashReporter setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    public CrashReporter setUploadInterval(long interval, TimeUnit unit) {
        this.uploadIntervalMillis = unit.toMillis(interval);
        return this;
    }

    /**
     * 开始（或停止）记录；开始时检查是否该上传本地日志。
     */
    public CrashReporter setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            uploadIfDue();
        }
        return this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (enabled) {
            String stackTrace = getStackTrace(ex);
            if (debug) {
                Log.e(TAG, stackTrace);
            }
            if (saveLocal) {
                saveLog(stackTrace);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private File getLogDir() {
        return new File(context.getFilesDir(), "crash");
    }

    private static String getStackTrace(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * 一次崩溃一个文件，内容为一条JSON记录。
     */
    private void saveLog(String stackTrace) {
        File dir = getLogDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        AppConfig config = AppConfig.getInstance(context);
        FileOutputStream out = null;
        try {
            JSONObject record = new JSONObject();
            record.put("userName", config.getUserName());
            record.put("errorTime", TimeUtils.formatDateTime(System.currentTimeMillis()));
            record.put("appName", Utility.getAppName(context));
            record.put("appPlatform", "android");
            record.put("appVersion", Utility.getAppVersion(context));
            record.put("source", config.getSourceKey());
            record.put("osVersion", config.getOsVersion());
            record.put("model", AppConfig.getModel());
            record.put("errorDesc", stackTrace);
            out = new FileOutputStream(new File(dir, "crash_" + System.currentTimeMillis() + ".log"));
            out.write(record.toString().getBytes("utf-8"));
        } catch (JSONException | IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        trimLogs();
    }

    /**
     * 只保留最新的maxLogCount个日志。
     */
    private void trimLogs() {
        File[] logs = getLogDir().listFiles();
        if (logs == null || logs.length <= maxLogCount) {
            return;
        }
        Arrays.sort(logs);
        for (int i = 0; i < logs.length - maxLogCount; i++) {
            logs[i].delete();
        }
    }

    private void uploadIfDue() {
        if (!uploadEnabled || context == null || !Utility.isNetworkAvailable(context)) {
            return;
        }
        final SharedPreferences prefs = AppConfig.getInstance(context).getAppStartPrefs();
        if (System.currentTimeMillis() - prefs.getLong(PREFS_LAST_UPLOAD, 0) < uploadIntervalMillis) {
            return;
        }
        final File[] logs = getLogDir().listFiles();
        if (logs == null || logs.length == 0) {
            return;
        }
        StringBuilder errorMsgs = new StringBuilder("[");
        for (File log : logs) {
            InputStream in = null;
            try {
                in = new FileInputStream(log);
                String record = Utility.readStreamAsString(in);
                if (record != null && record.length() > 0) {
                    if (errorMsgs.length() > 1) {
                        errorMsgs.append(",");
                    }
                    errorMsgs.append(record);
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }
        errorMsgs.append("]");
        CalculateErrorRunnable upload = new CalculateErrorRunnable(context, 2, errorMsgs.toString());
        upload.setOnUploadCompleteListener(new CalculateErrorRunnable.OnUploadCompleteListener() {
            @Override
            public void onUploadSuccess() {
                prefs.edit().putLong(PREFS_LAST_UPLOAD, System.currentTimeMillis()).apply();
                for (File log : logs) {
                    log.delete();
                }
            }

            @Override
            public void onUploadFail() {
                Logger.debug(TAG, "crash log upload fail!");
            }
        });
        upload.startRequest();
    }
}
