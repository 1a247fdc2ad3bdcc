/*
 * One cloud call that fetches a device's cipher key.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

public class CipherHelper {
    /** Asks the cloud for the AES key that the device derives from its secret and random. */
    public static ApiRequestHandle requestCipher(String productKey, String deviceName, String random, String cipherType, IoTCallback callback) {
        // Goes through IoTApiClient.send, so cancelling the returned handle drops the answer but
        // does not stop the request itself.
        return IoTApiClient.getInstance().send(new IoTRequestBuilder()
                .setPath("/awss/device/cipher/get")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .addParam("productKey", productKey)
                .addParam("deviceName", deviceName)
                .addParam("random", random)
                .addParam("cipherType", cipherType)
                .build(), callback);
    }
}
