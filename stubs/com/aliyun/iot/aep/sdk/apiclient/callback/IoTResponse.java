// Stand-in for the IoT SDK's API client (not served by any registry): a cloud answer whose data
// is an org.json JSONObject or JSONArray (or a plain value).
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {
    private final int code;
    private final String localizedMsg;
    private final Object data;
    private final String id = java.util.UUID.randomUUID().toString();

    public IoTResponse(int code, String localizedMsg, Object data) {
        this.code = code;
        this.localizedMsg = localizedMsg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    /** The cloud's id of this answer (its request id). */
    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IoTResponse{code=" + code + ", localizedMsg=" + localizedMsg + ", data=" + data + "}";
    }
}
