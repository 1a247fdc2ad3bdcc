/*
 * Adds one device at a time and reports each stage to an IAddDeviceListener by posting onto the
 * main looper. setDevice comes first. startAddDevice then stores the listener and application
 * context that the BLE checks and toggleProvision use later, and it rejects a device that has no
 * productKey. For a devType starting with "ble_" it checks Bluetooth, the location service and the
 * location permission, then scans for the device's MAC before calling ready. toggleProvision
 * builds ConfigParams from the stored device and picks the router-AP, zero-config or phone-AP
 * strategy by linkType; any other linkType value falls through to phone AP.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.aliyun.alink.business.devicecenter.AppContextHolder;
import com.aliyun.alink.business.devicecenter.BreezeScanManager;
import com.aliyun.alink.business.devicecenter.ConfigCallback;
import com.aliyun.alink.business.devicecenter.ConfigParams;
import com.aliyun.alink.business.devicecenter.DCLog;
import com.aliyun.alink.business.devicecenter.PhoneApConfigStrategy;
import com.aliyun.alink.business.devicecenter.RouterApConfigStrategy;
import com.aliyun.alink.business.devicecenter.ZeroConfigStrategy;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.IBreeze;

/**
 * Adds the device handed in by setDevice: startAddDevice checks what the device's link needs,
 * toggleProvision runs the strategy of its link. Every listener call arrives on the main thread.
 */
public class AddDeviceBiz {
    private static final String TAG = "AddDeviceBiz";
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    /** How long startAddDevice listens for a BLE-discovered device before giving up, in ms. */
    static final long BLE_SCAN_TIMEOUT_MS = 5000;

    /**
     * Every listener call is posted through this handler, and so is the BLE give-up timer, which
     * is how hasCallbacks can tell whether the timer has already fired.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * These three fields are written by setDevice and startAddDevice and read by toggleProvision
     * and the BLE scan; a later startAddDevice overwrites context and listener.
     */
    private DeviceInfo device;
    private Context context;
    private IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    /** The device to add next, as the add page or the scan plugin found it. */
    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void startAddDevice(Context context, IAddDeviceListener listener) {
        // Only the application context is kept, so the stored reference does not pin the caller,
        // for example an Activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        AppContextHolder.getInstance().init(context);
        // When no device was set or its productKey is empty, pre-check fails with code 101602 and
        // subcode 60201, and nothing else happens.
        if (device == null || TextUtils.isEmpty(device.productKey)) {
            main.post(() -> listener.onPreCheck(false, new DCErrorCode("ParamsError", 101602).setSubcode(60201).setMsg("productKey=empty")));
            return;
        }
        // Only a devType that starts with "ble_" gets the phone checks and the scan; for example
        // "ble_x" scans, while null or "wifi" goes straight to ready.
        if (!TextUtils.isEmpty(device.devType) && device.devType.startsWith("ble_")) {
            ProvisionStatus missing = bleNeeds();
            // A missing capability is reported as a provision status rather than as a failed
            // pre-check, and the flow stops here.
            if (missing != null) {
                main.post(() -> listener.onProvisionStatus(missing));
                return;
            }
            findNearby(device.mac);
            return;
        }
        ready();
    }

    private void ready() {
        // Both calls run in one runnable, so onPreCheck(true) is always followed at once by
        // onProvisionPrepare(1), in that order.
        main.post(() -> {
            listener.onPreCheck(true, null);
            listener.onProvisionPrepare(1);
        });
    }

    /** What a device found over BLE needs of the phone before it can be added, or null. */
    private ProvisionStatus bleNeeds() {
        // The checks run in a fixed order and only the first missing one is returned; with
        // Bluetooth off and location off, the result is just BLE_NEED_BLE_ENABLED.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return ProvisionStatus.BLE_NEED_BLE_ENABLED;
        }
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (location == null || !location.isLocationEnabled()) {
            return ProvisionStatus.BLE_NEED_LOCATION_SERVICE_ENABLED;
        }
        // Either fine or coarse location permission is enough; only when both are denied is
        // BLE_NEED_LOCATION_PERMISSION returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ProvisionStatus.BLE_NEED_LOCATION_PERMISSION;
        }
        return null;
    }

    /** Makes sure the BLE-discovered device is still advertising nearby. */
    private void findNearby(final String mac) {
        BreezeScanManager.getInstance().init(context);
        // A one-element array lets both giveUp and the callback itself refer to the callback
        // before it is assigned, because lambdas can capture only effectively final locals.
        final IBreeze.LeScanCallBack[] scan = new IBreeze.LeScanCallBack[1];
        // giveUp runs on the main thread after BLE_SCAN_TIMEOUT_MS. It stops the scan and reports
        // BLE_DEVICE_SCAN_NO_RESULT directly, with no extra post.
        final Runnable giveUp = () -> {
            BreezeScanManager.getInstance().stopScan(scan[0]);
            listener.onProvisionStatus(ProvisionStatus.BLE_DEVICE_SCAN_NO_RESULT);
        };
        scan[0] = (BreezeDeviceDescriptor descriptor, int rssi, byte[] record) -> {
            // The device's mac is compared, ignoring case, with the colon form from the scan
            // record, and adverts without a Breeze scan record are skipped. A null mac never
            // matches, so the timer decides the outcome.
            if (descriptor.getBreezeScanRecord() != null && descriptor.getBreezeScanRecord().getMacWithColon().equalsIgnoreCase(mac)) {
                BreezeScanManager.getInstance().stopScan(scan[0]);
                // The check runs on the main thread, where giveUp also runs, so the two cannot
                // interleave. If the timer already fired, or an earlier match already removed it,
                // hasCallbacks is false and ready is not called again, so the listener gets
                // exactly one outcome.
                main.post(() -> {
                    if (main.hasCallbacks(giveUp)) {
                        main.removeCallbacks(giveUp);
                        ready();
                    }
                });
            }
        };
        // The timer is posted before the scan starts, so even an immediate match finds it pending.
        main.postDelayed(giveUp, BLE_SCAN_TIMEOUT_MS);
        BreezeScanManager.getInstance().startScan(scan[0]);
    }

    /** Runs the device's link with the home Wi-Fi; timeout in seconds. */
    public void toggleProvision(String ssid, String password, int timeout) {
        // The stored device's keys are copied together with the Wi-Fi credentials; timeout is
        // passed on unchanged, in seconds.
        final ConfigParams params = new ConfigParams();
        params.productKey = device.productKey;
        params.deviceName = device.deviceName;
        params.ssid = ssid;
        params.password = password;
        params.timeout = timeout;
        params.regProductKey = device.regProductKey;
        params.regDeviceName = device.regDeviceName;
        // The current listener is captured here, so a later startAddDevice with another listener
        // does not redirect this run's callbacks.
        final IAddDeviceListener target = listener;
        final ConfigCallback callback = new ConfigCallback() {
            @Override
            public void onStatus(ProvisionStatus status) {
                // A strategy may report from any thread, so each status is re-posted to the main
                // thread.
                main.post(() -> target.onProvisionStatus(status));
            }

            @Override
            public void onResult(boolean success, DeviceInfo deviceInfo, DCErrorCode error) {
                DCLog.info(TAG, "provision result success=" + success + ", device=" + deviceInfo + ", error=" + error);
                main.post(() -> target.onProvisionedResult(success, deviceInfo, error));
            }
        };
        // This is posted before any strategy starts, so onProvisioning reaches the listener ahead
        // of every status or result that goes through the same main handler.
        main.post(target::onProvisioning);
        if (DeviceInfo.LINK_ROUTER_AP.equals(device.linkType)) {
            // On the router-AP link, the enrollee keys are the device's own productKey and
            // deviceName.
            params.enrolleeProductKey = device.productKey;
            params.enrolleeDeviceName = device.deviceName;
            RouterApConfigStrategy.getInstance().startConfig(callback, params);
        } else if (DeviceInfo.LINK_ZERO_CONFIG.equals(device.linkType)) {
            new ZeroConfigStrategy().startConfig(callback, params);
        } else {
            final PhoneApConfigStrategy phoneAp = PhoneApConfigStrategy.getInstance();
            // Phone AP first sets up the hotspot, and only onEnable starts the configuration.
            phoneAp.setupWifiAP(context, new HotspotHelper.IWiFiAPEnableListener() {
                @Override
                public void onEnable() {
                    phoneAp.startConfig(callback, params);
                }

                @Override
                public void onFail() {
                    // The no-argument failure becomes NetworkError 101601 with subcode 60002, so
                    // both failure paths end as onProvisionedResult(false, null, error).
                    onFail(new DCErrorCode("NetworkError", 101601).setSubcode(60002).setMsg("enable AP fail"));
                }

                @Override
                public void onFail(DCErrorCode error) {
                    callback.onResult(false, null, error);
                }
            });
        }
    }
}
