package com.lormevio.utils;

import android.content.Context;

import com.lormevio.lottery.WeiCai;

/**
 * 启动页调用的一次性初始化：在主进程的Application创建之后安装崩溃日志（WeiCai.init）。
 */
public final class AppInitializer {

    private static AppInitializer instance;
    private boolean initialized;

    private AppInitializer() {
    }

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        WeiCai.init();
    }
}
