package com.aliyun.alink.business.devicecenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Milestones of the current provisioning run (start and end times, device name), for the logs.
 */
public class TimeRecorder {
    private static final Map<String, String> records = new ConcurrentHashMap<>();

    public static void record(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so such a pair is only logged and
        // hasRecord stays false for it.
        if (key != null && value != null) {
            records.put(key, value);
        }
        DCLog.debug("TimeRecorder", key + "=" + value);
    }

    public static boolean hasRecord(String key) {
        return records.containsKey(key);
    }
}
