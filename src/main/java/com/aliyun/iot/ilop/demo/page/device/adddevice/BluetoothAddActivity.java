/*
 * Finds nearby devices by local discovery, lists each one once, and asks the cloud for its product
 * key, filling in the row when the key arrives. Discovery runs only between onResume and onPause,
 * so it scans only while the screen is visible. A tap on a row whose key is known puts that device
 * into the shared AddDeviceBiz instance and then starts ProvisionActivity with the key. The
 * adapter's list is the only state, shared by the discovery callback, the cloud reply and the
 * click handler.
 */
package com.aliyun.iot.ilop.demo.page.device.adddevice;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.ilop.demo.page.provision.ProvisionActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltezo.zx.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Lists the devices advertising nearby over BLE; a tap hands the device to AddDeviceBiz and
 * opens provisioning for its product.
 */
public class BluetoothAddActivity extends AActivity {
    /**
     * Backing list for the rows; listed() reads it to skip repeats, and lookUpProduct changes
     * items in it in place.
     */
    private final BaseQuickAdapter<DeviceInfo, BaseViewHolder> adapter =
            new BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_bluetooth_device, new ArrayList<>()) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, DeviceInfo item) {
                    // The label shows the product key once it is known and the product id before
                    // that, then two spaces and the MAC. For example, productKey "pk1" with MAC
                    // "AA:BB" gives "pk1  AA:BB".
                    holder.setText(R.id.device_name, (item.productKey == null ? item.productId : item.productKey) + "  " + item.mac);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_add);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.device_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Looks the item up by position at tap time, so the click sees any product key filled in
        // since the row was drawn.
        adapter.setOnItemClickListener((a, view, position) -> add(adapter.getItem(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The discovery callback can report the same device more than once. Each device is added
        // and looked up only the first time its MAC is seen.
        LocalDeviceMgr.getInstance().startDiscovery(this, EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE,
                DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE), (type, devices) -> {
            for (DeviceInfo found : devices) {
                // The key lookup starts only for newly added devices, so a device is never queried
                // twice.
                if (!listed(found)) {
                    adapter.addData(found);
                    lookUpProduct(found);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startDiscovery in onResume, so no scan keeps running while the screen is
        // hidden.
        LocalDeviceMgr.getInstance().stopDiscovery();
    }

    /**
     * A linear scan by MAC over the listed devices. A stored entry with a null MAC never matches,
     * and neither does a found device with a null MAC. Such devices are therefore appended every
     * time they are reported.
     */
    private boolean listed(DeviceInfo found) {
        for (DeviceInfo device : adapter.getData()) {
            if (device.mac != null && device.mac.equals(found.mac)) {
                return true;
            }
        }
        return false;
    }

    /** BLE gives the product id; the cloud knows the product key for it. */
    private void lookUpProduct(DeviceInfo device) {
        // Sends the BLE-reported product id to the product lookup API with IoT auth.
        IoTRequest request = new IoTRequestBuilder().setPath("/thing/product/get").setApiVersion("1.0.0")
                .setAuthType("iotAuth").addParam("productId", device.productId).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            // A failed lookup leaves productKey null, so add() ignores taps on that row.
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Only a 200 response whose data is a JSON object is used. optString yields an
                // empty string, not null, when the object has no productKey field.
                if (response.getCode() == 200 && response.getData() instanceof JSONObject) {
                    device.productKey = ((JSONObject) response.getData()).optString("productKey");
                    // Redraws only this row so its label switches from the product id to the key.
                    // The device is the same object held in the adapter, so its position is found
                    // by identity.
                    adapter.notifyItemChanged(adapter.getItemPosition(device));
                }
            }
        });
    }

    private void add(DeviceInfo device) {
        // The row cannot be provisioned until the cloud has supplied its product key.
        if (device.productKey == null) {
            return;
        }
        // This must happen before starting ProvisionActivity, which gets only the product key
        // through the intent. The full device travels through this shared instance.
        AddDeviceBiz.getInstance().setDevice(device);
        startActivity(new Intent(this, ProvisionActivity.class).putExtra("productKey", device.productKey));
    }
}
