package com.lormevio.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 一组流程页面（如注册、找回密码、支付宝转账）的Activity栈，用来在流程结束时一起关闭。
 */
public final class AppStackManager {

    private static AppStackManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    private AppStackManager() {
    }

    public static synchronized AppStackManager getInstance() {
        if (instance == null) {
            instance = new AppStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.push(activity);
        }
    }

    /** 同pushActivity */
    public void addActivity(Activity activity) {
        pushActivity(activity);
    }

    /**
     * 移出栈并关闭。
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 同popActivity */
    public void finishActivity(Activity activity) {
        popActivity(activity);
    }

    /**
     * 栈顶的Activity，栈空时为null。
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public void finishCurrentActivity() {
        popActivity(currentActivity());
    }

    /**
     * 关闭栈中全部Activity。
     */
    public void popAllActivities() {
        while (!activities.isEmpty()) {
            popActivity(activities.peek());
        }
    }

    /** 同popAllActivities */
    public void finishAllActivities() {
        popAllActivities();
    }

    /** 同popAllActivities */
    public void finishAll() {
        popAllActivities();
    }

    /** 同popAllActivities */
    public void clearStack() {
        popAllActivities();
    }

    public int getStackSize() {
        return activities.size();
    }

    /** 同getStackSize */
    public int getActivityCount() {
        return activities.size();
    }

    /** 同getStackSize */
    public int getSize() {
        return activities.size();
    }
}
