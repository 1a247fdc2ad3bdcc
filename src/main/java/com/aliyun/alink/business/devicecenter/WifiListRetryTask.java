/*
 * Runs every 3 seconds from switchAP to learn how the device sees the phone's original network
 * before the switch command is sent. The first two runs each query the device's Wi-Fi list. From
 * the third run on it calls switchSsid without a match, and switchSsid cancels this schedule. Each
 * list reply is scanned for entries whose BSSID equals the saved configBssid, ignoring case. A hit
 * with an ssid or xssid becomes the strategy's target network before switchSsid is called.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WifiListRetryTask implements Runnable{
    public final PhoneApConfigStrategy strategy;
    public final AtomicInteger tryCount;
    public final LocalDevice device;
    public final String ssid;
    public final String password;
    public final PhoneApConfigStrategy.SwitchApCallback callback;


    public WifiListRetryTask(PhoneApConfigStrategy strategy, AtomicInteger tryCount, LocalDevice device, String ssid, String password, PhoneApConfigStrategy.SwitchApCallback callback) {
        this.strategy = strategy;
        this.tryCount = tryCount;
        this.device = device;
        this.ssid = ssid;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        tryCount.incrementAndGet();
        // The counter is shared by all runs: runs 1 and 2 query and run 3 gives up. With no
        // initial delay, run 3 comes about 6 seconds after the start.
        if (tryCount.get() > 2) {
            DCLog.info(PhoneApConfigStrategy.tag, "switchAP-getWiFiList try end. switchSsid.");
            PhoneApConfigStrategy.forwardSwitchSsid(strategy,device, ssid, password, device.cipherType, callback);
        } else {
            DCLog.info(PhoneApConfigStrategy.tag, "switchAP-getWiFiList try " + tryCount.get() + " time.");
            PhoneApConfigStrategy.forwardGetWiFiList(strategy,new WifiListResultListener(this));
        }
    }
    static void handleWifiList(WifiListRetryTask task,List<WiFiModel> list) {
        task.matchWifiList(list);
    }

    private void matchWifiList(List<WiFiModel> list) {
        if (list == null || list.size() < 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            WiFiModel wiFiModel = list.get(i);
            if (wiFiModel != null && !TextUtils.isEmpty(wiFiModel.bssid)
                    && wiFiModel.bssid.equalsIgnoreCase(PhoneApConfigStrategy.getConfigBssid(strategy))) {
                // ssid是否为空
                if (TextUtils.isEmpty(wiFiModel.ssid) && TextUtils.isEmpty(wiFiModel.xssid)) {
                    // An entry with neither name cannot be targeted, so the scan moves on to the
                    // next one.
                    continue;
                }
                DCLog.info(PhoneApConfigStrategy.tag, "find wifiModel=" + wiFiModel);
                PhoneApConfigStrategy.setTargetWifi(strategy,wiFiModel);
               PhoneApConfigStrategy.forwardSwitchSsid(strategy,this.device, this.ssid, this.password, device.cipherType, callback);
            }
        }
    }
}
