package com.aliyun.alink.business.devicecenter;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;

public class WifiInfoHelper {
    /** The SSID the phone is connected to, without quotes; null when not connected. */
    public static String getCurrentSsid(Context context) {
        // A new WifiManagerUtil per call; it holds only the application context.
        return new WifiManagerUtil(context).getCurrentSsid();
    }
}
