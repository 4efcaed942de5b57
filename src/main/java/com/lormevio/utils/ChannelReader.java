package com.lormevio.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取打包时写入APK的渠道信息：META-INF下以"channel"开头的文件，内容为JSON，
 * 如{"source":"1141","channel_name":"..."}。
 */
public final class ChannelReader {

    private ChannelReader() {
    }

    /**
     * @return 渠道信息的JSON文本，APK中没有渠道文件时返回null
     */
    public static String readChannel(Context context) throws IOException {
        ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
        try {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith("META-INF/channel")) {
                    return Utility.readStreamAsString(apk.getInputStream(entry));
                }
            }
        } finally {
            apk.close();
        }
        return null;
    }
}
