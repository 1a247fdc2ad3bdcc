// Stand-in for the IoT SDK's API client factory (not served by any registry).
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

import standin.Cloud;

public class IoTAPIClientFactory {
    /**
     * This client never calls onFailure, while the SDK's client reports network errors through it.
     */
    private static final IoTAPIClient CLIENT = (request, callback) -> {
        IoTResponse response = Cloud.getInstance().handle(request);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(request, response));
    };

    public IoTAPIClient getClient() {
        return CLIENT;
    }
}
