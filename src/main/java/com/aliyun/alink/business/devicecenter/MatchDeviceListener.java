package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;

public class MatchDeviceListener implements HotspotHelper.IPAPDiscoveryListener{
    public final PhoneApConfigStrategy strategy;
    public final ConfigParams configParams;
    public final ConfigCallback configCallback;

    public MatchDeviceListener(PhoneApConfigStrategy aStrategy, ConfigParams params, ConfigCallback callback) {
        this.strategy = aStrategy;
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
        PhoneApConfigStrategy.getDeviceFoundFlag(strategy).set(true);

        strategy.stopDiscovery2();

        if (TextUtils.isEmpty(configParams.deviceName)) {
            configParams.deviceName = device.deviceName;
        }
        ProvisionStatus notifyStatus = ProvisionStatus.PAP_PROVISION_FOUND_CONN_DEV.setMessage(device.toString());

        PhoneApConfigStrategy.notifyProvisionStatus(strategy,notifyStatus);
        TimeRecorder.record("dn", configParams.deviceName);

        TimeRecorder.record("endTime-toFindDev", String.valueOf(System.currentTimeMillis()));
        if (PhoneApConfigStrategy.getErrorCode(strategy) != null) {
            PhoneApConfigStrategy.getPendingErrorCode(strategy).setSubcode(61713).setMsg("found match device, getCipherTimeout.");
        }
        strategy.switchAP2(device, configParams.ssid, configParams.password, 1,new SwitchApResultListener(this));
    }

}
