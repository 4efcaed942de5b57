package com.lormevio.utils;

import android.content.Context;

import com.lormevio.security.hash.PathHasher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 接口响应的文件缓存（cacheDir/content_cache/），以请求的key（地址加参数）区分。
 */
public final class CacheStore {

    private CacheStore() {
    }

    private static File getFile(Context context, String key) {
        return new File(new File(context.getCacheDir(), "content_cache"), PathHasher.hash(key));
    }

    /**
     * @return key对应的缓存内容，没有缓存时返回null
     */
    public static InputStream load(Context context, String key) {
        File file = getFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 把stream的全部内容保存为key的缓存（读完并关闭stream）。
     */
    public static void save(Context context, InputStream stream, String key) {
        if (stream == null) {
            return;
        }
        File file = getFile(context, key);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error("CacheStore", "目录" + dir.getAbsolutePath() + "创建失败！");
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.error("CacheStore", e);
            file.delete();
        } finally {
            try {
                stream.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.error("CacheStore", e);
            }
        }
    }
}
