/*
 * Wraps the phone's Wi-Fi station and hotspot, whose state is read and changed through Air.get().
 * Each change that can alter connectivity sends a system broadcast with the matching action. An
 * instance holds only the application context and no other state, which is why callers can create
 * a new one for each call. The BSSID and gateway getters return null while no SSID is connected.
 */
package com.aliyun.alink.business.devicecenter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;

import standin.Air;

/**
 * The phone's Wi-Fi station and hotspot. The radio itself is the stand-in (standin.Air); each
 * change is announced with the system broadcast the receivers listen for
 * (WIFI_AP_STATE_CHANGED, CONNECTIVITY_CHANGE).
 */
public class WifiManagerUtil {
    public static final int TYPE_WPA = 3;
    /**
     * getWifiApState returns only these two values, so any other value never equals ENABLED.
     */
    static final int WIFI_AP_STATE_DISABLED = 11;
    static final int WIFI_AP_STATE_ENABLED = 13;

    private final Context context;

    public WifiManagerUtil(Context context) {
        // A null context is allowed; announce then sends nothing.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public int getWifiApState() {
        return Air.get().isHotspotEnabled() ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE_ENABLED;
    }

    /**
     * Always returns true. WIFI_AP_STATE_CHANGED is broadcast after the switch, so receivers read
     * the new state.
     */
    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        Air.get().setHotspotEnabled(enabled);
        announce("android.net.wifi.WIFI_AP_STATE_CHANGED");
        return true;
    }

    /** Returns 0 when the hotspot was switched off. */
    public int disableWifiAp() {
        setWifiApEnabled(null, false);
        return 0;
    }

    public WifiConfiguration createWifiConfiguration(String ssid, String password, int type, boolean hidden) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = ssid;
        configuration.hiddenSSID = hidden;
        // Only TYPE_WPA sets a pre-shared key with WPA_PSK; any other type builds an open network
        // and ignores the password.
        if (type == TYPE_WPA) {
            configuration.preSharedKey = password;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return configuration;
    }

    public void enableWifi() {
        Air.get().setPhoneWifiEnabled(true);
    }

    public void disableWifi() {
        Air.get().setPhoneWifiEnabled(false);
        announce("android.net.conn.CONNECTIVITY_CHANGE");
    }

    public void disconnect() {
        Air.get().phoneDisconnect();
        announce("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /** Joins a saved network. */
    public boolean connectWifi(String ssid) {
        boolean joined = Air.get().phoneConnect(ssid);
        announce("android.net.conn.CONNECTIVITY_CHANGE");
        return joined;
    }

    /** Joins a network with its password. */
    public boolean connectWifi(String ssid, String password) {
        // When homeAccepts rejects the password, phoneConnect is skipped and false is returned.
        // The broadcast goes out whether or not the join worked.
        boolean joined = Air.get().homeAccepts(ssid, password) && Air.get().phoneConnect(ssid);
        announce("android.net.conn.CONNECTIVITY_CHANGE");
        return joined;
    }

    public String getCurrentSsid() {
        return Air.get().phoneSsid();
    }

    public String getBssid() {
        // Returns null while not connected; otherwise it returns homeBssid from Air.
        return getCurrentSsid() == null ? null : Air.get().homeBssid();
    }

    public String getGatewayAddress() {
        return getCurrentSsid() == null ? null : Air.get().gatewayAddress();
    }

    public void release() {
    }

    private void announce(String action) {
        // Sends a plain Intent that carries only the action, with no extras.
        if (context != null) {
            context.sendBroadcast(new Intent(action));
        }
    }
}
