// Stand-in for the link SDK's device panel (not served by any registry): reads and writes one
// device's record on the cloud stand-in, which commands the device. Results are JSON text, posted
// to the main looper.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import standin.Cloud;

public class PanelDevice {
    private final String iotId;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public void init(Context context, IPanelCallback callback) {
        boolean known = Cloud.getInstance().canAccess(iotId);
        reply(callback, known, known ? "{\"code\":200,\"iotId\":\"" + iotId + "\"}" : "{\"code\":6205,\"message\":\"device not found\"}");
    }

    public void getStatus(IPanelCallback callback) {
        String json = Cloud.getInstance().statusJson(iotId);
        reply(callback, json != null, json);
    }

    public void getProperties(IPanelCallback callback) {
        String json = Cloud.getInstance().propertiesJson(iotId);
        reply(callback, json != null, json);
    }

    public void setProperties(String json, IPanelCallback callback) {
        String result = Cloud.getInstance().setProperties(iotId, json);
        reply(callback, result.contains("\"code\":200"), result);
    }

    private static void reply(IPanelCallback callback, boolean success, String result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(success, result));
    }
}
