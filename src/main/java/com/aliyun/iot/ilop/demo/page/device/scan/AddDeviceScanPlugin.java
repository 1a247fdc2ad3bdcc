/*
 * Parses a scanned code into a product key and device name and starts provisioning with them. A
 * code starting with "{" is read as a JSON object; any other code is parsed as a URI and read from
 * its query parameters. The method returns false, and starts nothing, when the code is null or
 * either value is missing or empty. Otherwise it sets the device on AddDeviceBiz and opens
 * ProvisionActivity for a result.
 */
package com.aliyun.iot.ilop.demo.page.device.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.aep.component.scan.IScanPlugin;
import com.aliyun.iot.ilop.demo.page.provision.ProvisionActivity;

/**
 * Takes a scanned device code carrying productKey and deviceName (JSON, or a URL with them as
 * query parameters) and starts adding that device for request code 10000.
 */
public class AddDeviceScanPlugin implements IScanPlugin {
    private final Activity activity;

    public AddDeviceScanPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScanResult(String code) {
        String productKey;
        String deviceName;
        // Null input is declined rather than parsed.
        if (code == null) {
            return false;
        }
        // Leading whitespace is ignored when telling JSON from a URI. For example, "
        // {\"productKey\":\"pk1\",\"deviceName\":\"dn1\"}" takes the JSON branch.
        if (code.trim().startsWith("{")) {
            JSONObject json = JSON.parseObject(code);
            productKey = json.getString("productKey");
            deviceName = json.getString("deviceName");
        } else {
            Uri uri = Uri.parse(code);
            productKey = uri.getQueryParameter("productKey");
            deviceName = uri.getQueryParameter("deviceName");
        }
        // An empty value counts as missing, so a code with only one of the two values is declined.
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName)) {
            return false;
        }
        DeviceInfo device = new DeviceInfo();
        device.productKey = productKey;
        device.deviceName = deviceName;
        AddDeviceBiz.getInstance().setDevice(device);
        // The result comes back to the passed-in activity's onActivityResult under request code
        // 10000.
        activity.startActivityForResult(new Intent(activity, ProvisionActivity.class)
                .putExtra("productKey", productKey).putExtra("deviceName", deviceName), 10000);
        return true;
    }
}
