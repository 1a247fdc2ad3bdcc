/*
 * Handles the reply to the key request that CipherRequestTask started, and either completes the
 * switch-AP step or fails it. Three cases fail: a null response, a non-200 code, or empty data.
 * Each replaces the strategy's error code, clears any queued MSG_SWITCHAP_FAIL (including
 * switchAP's 60-second timeout) and posts the concrete failure. On success the response data
 * becomes a string key. That key and the device's random value encrypt the password. The
 * ciphertext and the plain password then go to sendSwitchApCommand, which falls back to the plain
 * password with cipher type 0 if the ciphertext is empty.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public class CipherResponseCallback  implements IoTCallback {
    public final CipherRequestTask requestTask;

     public CipherResponseCallback(CipherRequestTask task) {
        this.requestTask = task;
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        DCLog.error(PhoneApConfigStrategy.tag, "startConfig getCipher onFailure e=" + e);
        PhoneApConfigStrategy.getMainHandler(requestTask.strategy).removeMessages(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL);
        PhoneApConfigStrategy.setErrorCode(requestTask.strategy,new DCErrorCode("NetworkError", 101601).setSubcode(60109).setMsg("getCipherError:" + e));
        PhoneApConfigStrategy.getMainHandler(requestTask.strategy).postStatus(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL, PhoneApConfigStrategy.getErrorCode(requestTask.strategy));
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        String securityAesKey = null;
        // A null response gives NetworkError with its own subcode. A non-200 code gives
        // ServerError, with the HTTP-style code copied into the subcode and the server's localized
        // message; for example, code 401 becomes subcode 401.
        if (response == null || response.getCode() != 200) {
            DCLog.error(PhoneApConfigStrategy.tag, "startConfig getCipher onResponse data null." + " request="
                    + IoTApiClient.getInstance().requestToString(request) + ",response=" + IoTApiClient.getInstance().responseToString(response));
            PhoneApConfigStrategy.getMainHandler(requestTask.strategy).removeMessages(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL);

            if (response == null) {
                PhoneApConfigStrategy.setErrorCode(requestTask.strategy,
                        new DCErrorCode("NetworkError", 101606)
                                .setSubcode(60603).setMsg("getCipherError"));
            } else {
                PhoneApConfigStrategy.setErrorCode(requestTask.strategy,
                        new DCErrorCode("ServerError",
                                101606)
                                .setSubcode(response.getCode()).setMsg(response.getLocalizedMsg()));
            }

            PhoneApConfigStrategy.getMainHandler(requestTask.strategy).postStatus(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL, PhoneApConfigStrategy.getErrorCode(requestTask.strategy));
            return;
        }
        {
            // String.valueOf stringifies whatever object the data holds. Null data leaves the key
            // null, so the empty check below fails the step.
            securityAesKey = response.getData() == null ? null : String.valueOf(response.getData());
            if (TextUtils.isEmpty(securityAesKey)) {
                DCLog.error(PhoneApConfigStrategy.tag, "switchSsid getCipher onResponse securityAesKey fail."
                        + " request=" + IoTApiClient.getInstance().requestToString(request)
                        + ",response=" + IoTApiClient.getInstance().responseToString(response));
                PhoneApConfigStrategy.getMainHandler(requestTask.strategy).removeMessages(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL);
                PhoneApConfigStrategy.setErrorCode(requestTask.strategy,new DCErrorCode("ServerError", 101606).setSubcode(60602).setMsg("getCipherPAPAesNull"));
                PhoneApConfigStrategy.getMainHandler(requestTask.strategy).postStatus(PhoneApConfigStrategy.MSG_SWITCHAP_FAIL, PhoneApConfigStrategy.getErrorCode(requestTask.strategy));
                return;
            }

            DCLog.info(PhoneApConfigStrategy.tag, "switchSsid getCipher onResponse key received.");
            // The ciphertext is sent as the password, and the original is kept as the real
            // password for sendSwitchApCommand's fallback when encryption yields nothing.
            String pwdCipher = CipherUtils.encrypt(requestTask.password, requestTask.device.random, securityAesKey);

            PhoneApConfigStrategy.forwardSendSwitchApCommand(requestTask.strategy, requestTask.device, requestTask.ssid, pwdCipher, requestTask.password, requestTask.cipherType, requestTask.callback);
        }
    }
}
