/*
 * Process-wide holder of the application context, with a main-thread poster and the device's
 * ANDROID_ID; one static instance is shared by all callers.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * The application context the device center works in, set by AddDeviceBiz and LocalDeviceMgr.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a passed activity is not
        // held; a null argument throws.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void post(Runnable runnable) {
        // A new main-looper Handler per call, so the runnable always runs later on the main
        // thread, never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public String getDeviceId() {
        // Before init there is no resolver to ask, so the id is null.
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
