/*
 * Filters devices reported by phone-hotspot discovery and starts the Wi-Fi switch for the first
 * one that fits the configuration. A device matches when its product key equals the configured one
 * and, if a device name was configured, its name matches too; other devices are ignored without
 * effect. On a match it sets the strategy's found flag, stops discovery, fills in the device name
 * when none was set, and reports the found status. It then calls switchAP with cipher type 1, with
 * a SwitchApResultListener to receive the outcome.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;

public class MatchDeviceListener implements HotspotHelper.IPAPDiscoveryListener{
    public final PhoneApConfigStrategy strategy;
    public final ConfigParams configParams;
    public final ConfigCallback configCallback;

    public MatchDeviceListener(PhoneApConfigStrategy strategy, ConfigParams params, ConfigCallback callback) {
        this.strategy = strategy;
        configParams = params;
        configCallback = callback;
    }

    @Override
    public void onFound(LocalDevice device) {
        DCLog.info(PhoneApConfigStrategy.tag,"discoverAndSwitchAp onFound " + device);
        if (configParams == null || device == null
                || TextUtils.isEmpty(device.productKey)
                || !StringUtils.isEqual(configParams.productKey, device.productKey)
                || (!TextUtils.isEmpty(configParams.deviceName)
                && !StringUtils.isEqual(configParams.deviceName, device.deviceName))) {
            return;
        }
        DCLog.info(PhoneApConfigStrategy.tag,"discoverAndSwitchAp onFound match device.");
        // In the new flow this flag makes each later tick of the periodic discovery query return
        // without sending anything.
        PhoneApConfigStrategy.getDeviceFoundFlag(strategy).set(true);

        strategy.stopDiscovery();

        // Adopting the found name matters because both later success checks compare the device
        // name as well as the product key against configParams.
        if (TextUtils.isEmpty(configParams.deviceName)) {
            configParams.deviceName = device.deviceName;
        }
        PhoneApConfigStrategy.notifyProvisionStatus(strategy,ProvisionStatus.PAP_PROVISION_FOUND_CONN_DEV.setMessage(device.toString()));
        TimeRecorder.record("dn", configParams.deviceName);

        TimeRecorder.record("endTime-toFindDev", String.valueOf(System.currentTimeMillis()));
        if (PhoneApConfigStrategy.getErrorCode(strategy) != null) {
            PhoneApConfigStrategy.getErrorCode(strategy).setSubcode(61713).setMsg("found match device, getCipherTimeout.");
        }
        // Cipher type 1 is non-zero, so switchAP leaves oldHotspotFlow unchanged; only 0 would
        // switch to the old flow.
        strategy.switchAP(device, configParams.ssid, configParams.password, 1,new SwitchApResultListener(this));
    }

}
