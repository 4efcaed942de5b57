/*
 * Holds one process-wide pair of executors: a five-thread pool for one-off tasks and a
 * single-thread scheduler for repeating tasks. The instance is created lazily through
 * double-checked locking, and no code here shuts either executor down.
 */
package com.lormevio.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 * 
 * 
 */
public class ExecutorManager {

    /**
     * volatile so that a thread which sees a non-null instance also sees its fully constructed
     * executors.
     */
    private static volatile ExecutorManager instance = null;
    private ScheduledExecutorService scheduledExecutor;
    private ExecutorService threadPool;

    public static ExecutorManager getInstance() {
        if (null == instance) {
            synchronized (ExecutorManager.class) {
                if (null == instance) {
                    instance = new ExecutorManager();// 创建单例对象
                }
            }
        }
        return instance;
    }

    private ExecutorManager() {

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();// 创建定时任务线程池
        // At most five submitted tasks run at once; any further tasks wait in the pool's unbounded
        // queue.
        threadPool = Executors.newFixedThreadPool(5);// 创建固定大小线程池
    }

    /**
     * 提交任务
     * 
     * @param command
     */
    public Future<?> submit(Runnable command) {

        return threadPool.submit(command);
    }

    /**
     * 执行定时任务
     * 
     * @param command 动作指令
     * @param delay 第一次执行前的延迟时间,秒为单位
     * @param period 周期时间,秒为单位
     */
    public ScheduledFuture<?> schedulePeriodic(Runnable command, long delay, long period) {
        // Both times are in seconds. All periodic tasks share one thread, so a slow run delays the
        // others; if a run throws, later runs of that task are suppressed.
        return scheduledExecutor.scheduleAtFixedRate(command, delay, period, TimeUnit.SECONDS);
    }

}
