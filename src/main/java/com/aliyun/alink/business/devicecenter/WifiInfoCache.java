package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;

public class WifiInfoCache {
    private static final WifiInfoCache INSTANCE = new WifiInfoCache();

    public static WifiInfoCache getInstance() {
        return INSTANCE;
    }

    /** The BSSID of the access point the phone is on now. */
    public String getBssid() {
        // Read anew on every call, nothing is kept here; null when the phone is on no network.
        return new WifiManagerUtil(AppContextHolder.getInstance().getContext()).getBssid();
    }
}
