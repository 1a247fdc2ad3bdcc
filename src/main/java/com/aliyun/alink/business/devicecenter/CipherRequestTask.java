/*
 * Fetches a server key before the switch-AP command is sent, or sends the command straight away,
 * and runs on an executor thread started by switchSsid. For cipher types 3, 4 and 5 it cancels any
 * key request the strategy still holds, starts a new one and stores its handle in the strategy.
 * CipherResponseCallback then encrypts the password and sends the command. Any other cipher type,
 * including null or empty, skips the request and passes the plain password as both the sent and
 * the real password. An exception while starting the request replaces the strategy's error code
 * and posts a switch-AP failure to the main handler.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public class CipherRequestTask implements Runnable{
    public final PhoneApConfigStrategy strategy;
    public final String cipherType;
    public final LocalDevice device;
    public final String password;
    public final String ssid;
    public final PhoneApConfigStrategy.SwitchApCallback callback;

    public CipherRequestTask(PhoneApConfigStrategy strategy, String cipherType, LocalDevice device, String password, String ssid, PhoneApConfigStrategy.SwitchApCallback callback) {
        this.strategy = strategy;
        this.cipherType = cipherType;
        this.device = device;
        this.password = password;
        this.ssid = ssid;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // cipher types 3, 4 and 5 fetch a key from the server before the password is sent
            if (!TextUtils.isEmpty(cipherType) && cipherType.matches("3|4|5")) {
                // The shared error code object is also the payload of the 60-second failure that
                // switchAP queued, so writing this subcode makes a later timeout report the
                // key-fetch stage.
                if (PhoneApConfigStrategy.getErrorCode(strategy) != null) {
                    PhoneApConfigStrategy.getErrorCode(strategy).setSubcode(61713).setMsg("getCipherTimeout");
                }

                PhoneApConfigStrategy.cancelTask(strategy, PhoneApConfigStrategy.getTaskHandle(strategy));

                PhoneApConfigStrategy.setTaskHandle(strategy, CipherHelper.requestCipher(device.productKey, device.deviceName, device.random, device.cipherType, new CipherResponseCallback(this)));
                return;
            }

        } catch (Exception e) {
            DCLog.error(PhoneApConfigStrategy.tag, "AlinkAESHelper.encryptPWD error, e=" + e);
            // Removes that queued timeout failure before posting this one, so the callback
            // receives this error instead.
            PhoneApConfigStrategy.getMainHandler(strategy).removeMessages(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL);
            PhoneApConfigStrategy.setErrorCode(strategy, new DCErrorCode("SDKError", 101604).setSubcode(60110).setMsg("getCipherPAPException"));
            PhoneApConfigStrategy.getMainHandler(strategy).postStatus(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL,PhoneApConfigStrategy.getErrorCode(strategy));
            return;
        }
        PhoneApConfigStrategy.forwardSendSwitchApCommand(strategy, device, ssid, password, password, cipherType, callback);
    }

}
