package com.aliyun.alink.business.devicecenter;

import android.util.Log;

/**
 * The device center's log, under both name sets its classes use (d/i/w/e and
 * debug/info/warn/error); log(level, ...) takes android.util.Log's priority numbers.
 */
public class DCLog {
    public static void log(byte level, String tag, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log((byte) Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log((byte) Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log((byte) Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log((byte) Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
