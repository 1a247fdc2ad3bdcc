/*
 * Holds one process-wide IBreeze for BLE scans: init creates it once, and startScan and stopScan
 * hand callbacks to it under the same lock.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;

import com.aliyun.iot.breeze.api.Factory;
import com.aliyun.iot.breeze.api.IBreeze;

public class BreezeScanManager {
    private static final BreezeScanManager INSTANCE = new BreezeScanManager();
    private IBreeze breeze;

    public static BreezeScanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (breeze == null) {
            // Created once from the application context; later init calls keep the first instance.
            breeze = Factory.createBreeze(context.getApplicationContext());
        }
    }

    /** Returns false when the scan could not start (Bluetooth off or not initialised). */
    public synchronized boolean startScan(IBreeze.LeScanCallBack callBack) {
        return breeze != null && breeze.startLeScan(callBack);
    }

    public synchronized void stopScan(IBreeze.LeScanCallBack callBack) {
        if (breeze != null) {
            // Before init, stopping does nothing.
            breeze.stopLeScan(callBack);
        }
    }
}
