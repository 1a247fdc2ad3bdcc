// Stand-in for the IoT SDK's API client (not served by any registry). Requests go to the
// in-process cloud stand-in (standin.Cloud); callbacks are posted to the main looper.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTAPIClient {
    void send(IoTRequest request, IoTCallback callback);
}
