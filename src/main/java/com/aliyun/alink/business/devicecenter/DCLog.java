/*
 * Thin wrappers over android.util.Log.println, one for each level.
 */
package com.aliyun.alink.business.devicecenter;

import android.util.Log;

/**
 * The device center's log; log(level, ...) takes android.util.Log's priority numbers.
 */
public class DCLog {
    public static void log(byte level, String tag, String msg) {
        // Clamps the level into VERBOSE..ASSERT (2..7): 0 logs as VERBOSE and 9 as ASSERT; a null
        // message prints as "null".
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log((byte) Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log((byte) Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log((byte) Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log((byte) Log.ERROR, tag, msg);
    }
}
