package com.lormevio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 本地保存的历史开奖号码（启动接口的his标签，每条"期号\t号码"），按期号排序，每期一条。
 */
public final class DeviceHelper {

    private static final String FILE_NAME = "history_codes";

    private DeviceHelper() {
    }

    /**
     * 已保存的最新一期的期号，没有时为""；启动接口据此只下发更新的号码。
     */
    public static synchronized String getPid(Context context) {
        TreeMap<String, String> codes = readCodes(context);
        return codes.isEmpty() ? "" : codes.lastKey();
    }

    /**
     * 合并保存新下发的号码，同一期的旧号码被替换。
     */
    public static synchronized void saveHistoryCodes(ArrayList<String> histories, Context context) {
        if (histories == null || histories.isEmpty()) {
            return;
        }
        TreeMap<String, String> codes = readCodes(context);
        for (String history : histories) {
            int tab = history.indexOf('\t');
            if (tab > 0) {
                codes.put(history.substring(0, tab), history.substring(tab + 1));
            }
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(
                    new File(context.getFilesDir(), FILE_NAME)), "utf-8");
            for (Map.Entry<String, String> entry : codes.entrySet()) {
                writer.write(entry.getKey() + "\t" + entry.getValue() + "\n");
            }
        } catch (IOException e) {
            Logger.error("DeviceHelper", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.error("DeviceHelper", e);
                }
            }
        }
    }

    private static TreeMap<String, String> readCodes(Context context) {
        TreeMap<String, String> codes = new TreeMap<String, String>();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return codes;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0 && !TextUtils.isEmpty(line.substring(0, tab))) {
                    codes.put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            Logger.error("DeviceHelper", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error("DeviceHelper", e);
                }
            }
        }
        return codes;
    }
}
