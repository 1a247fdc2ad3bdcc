/*
 * One shared scheduled pool runs every delayed, periodic and one-off task of the device center.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background threads of the device center.
 */
public class ExecutorHelper {
    /**
     * Four core threads, all named devicecenter and made daemon so they do not keep the process
     * alive; a blocking task holds one of the four.
     */
    private static final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(4, r -> {
        Thread thread = new Thread(r, "devicecenter");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Per ScheduledExecutorService, a periodic task that throws is not run again.
     */
    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return executor.schedule(task, delay, unit);
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
