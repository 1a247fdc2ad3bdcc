/*
 * Discovers Breeze BLE devices for the device discovery chain and reports them to one listener.
 * startDiscover stores the listener, sets discovering, and asks the shared BreezeScanManager to
 * scan with leScanCallBack. If that first attempt fails, a task retries every five seconds. Each
 * scan result passes a sub-type and MAC check, becomes a one-item DeviceInfo list, and is posted
 * through AppContextHolder to the listener. stopDiscover stops the scan, clears both flags and
 * cancels the retry task.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.IBreeze;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BreezeDiscoverer implements DiscoverChain {
    public IDeviceDiscoveryListener discoveryListener = null;
    public ScheduledFuture scanFuture = null;
    /**
     * Holds whether the most recent startScan call returned true; the retry task reads it to
     * decide whether to try again.
     */
    public AtomicBoolean bleStarted = new AtomicBoolean(false);
    /**
     * Gates the retry task, so a run that fires after stopDiscover does nothing.
     */
    public AtomicBoolean discovering = new AtomicBoolean(false);

    public BreezeDiscoverer(Context appCtx) {
        // The shared scan manager gets the context here, so it is initialised before startDiscover
        // can start a scan.
        BreezeScanManager.getInstance().init(appCtx);
    }

    @Override
    public void startDiscover(IDeviceDiscoveryListener listener) {
        discoveryListener = listener;
        discovering.set(true);
        bleStarted.set(BreezeScanManager.getInstance().startScan(leScanCallBack));
        DCLog.debug("BreezeDiscoverChain", "startDiscover ble started=" + bleStarted);
        if (!bleStarted.get()) {
            // Retry starting the BLE scan every 5 seconds until it succeeds or discovery stops
            scanFuture = ExecutorHelper.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The task is not cancelled when a scan starts. It keeps firing, doing
                    // nothing, until stopDiscover cancels it.
                    if (!discovering.get()) {
                        DCLog.debug("BreezeDiscoverChain", "ble scan stopped, return.");
                        return;
                    }
                    if (!bleStarted.get()) {
                        DCLog.debug("BreezeDiscoverChain", "try start ble scan.");
                        bleStarted.set(BreezeScanManager.getInstance().startScan(leScanCallBack));
                    }
                }
            }, 5L, 5L, TimeUnit.SECONDS);
        }
    }

    @Override
    public void stopDiscover() {
        // The same callback instance passed to startScan is passed here.
        BreezeScanManager.getInstance().stopScan(leScanCallBack);
        discovering.set(false);
        bleStarted.set(false);
        if (scanFuture != null) {
            // Passing true interrupts a retry run that is in progress. Nulling the field lets a
            // later stop skip the cancel.
            scanFuture.cancel(true);
            scanFuture = null;
        }
    }

    public IBreeze.LeScanCallBack leScanCallBack = new IBreeze.LeScanCallBack() {
        @Override
        public void onLeScan(BreezeDeviceDescriptor breezeDeviceDescriptor, int rssi, byte[] scanRecord) {
            try {
                if (discoveryListener == null) {
                    return;
                }
                if (breezeDeviceDescriptor == null || breezeDeviceDescriptor.getBreezeScanRecord() == null) {
                    return;
                }
                int subType = breezeDeviceDescriptor.getBreezeScanRecord().getSubType();
                // Only sub-types 0x02, 0x03 and 0x04 are reported; any other value is dropped.
                if (subType != 0x02 && subType != 0x03 && subType != 0x04) {
                    DCLog.debug("BreezeDiscoverChain", "not a valid ble&wifi device, ignore.");
                    return;
                }
                String mac = breezeDeviceDescriptor.getBreezeScanRecord().getMac();
                // The MAC is expected as 12 characters without separators. For example,
                // "112233445566" gives the id "445566" from substring(6).
                if (TextUtils.isEmpty(mac) || mac.length() != 12) {
                    DCLog.warn("BreezeDiscoverChain", "invalid be device, mac address invalid. macSimple=" + mac);
                    return;
                }

                DeviceInfo di = new DeviceInfo();
                di.productId = String.valueOf(breezeDeviceDescriptor.getBreezeScanRecord().getModelId());
                di.id = mac.substring(6);
                di.mac = breezeDeviceDescriptor.getBreezeScanRecord().getMacWithColon();
                final DiscoveryType discoveryType;
                if (subType == 0x02) {
                    di.devType = "ble_subtype_2";
                    discoveryType = DiscoveryType.BLE_ENROLLEE_DEVICE;
                } else if (subType == 0x03) {
                    di.devType = "ble_subtype_3";
                    discoveryType = DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE;
                } else { //subType == 4
                    di.devType = "ble_subtype_4";
                    discoveryType = DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE;
                }
                // Every callback builds a new single-item list, so a device that advertises again
                // is reported again.
                final ArrayList<DeviceInfo> list = new ArrayList<>();
                list.add(di);
                // Delivery runs outside the scan callback, and the listener is checked again when
                // the posted runnable runs.
                AppContextHolder.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (discoveryListener != null) {
                            discoveryListener.onDeviceFound(discoveryType, list);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
