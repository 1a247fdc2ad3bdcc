// Stand-in for the Breeze BLE SDK (not served by any registry): the scanner interface.
package com.aliyun.iot.breeze.api;

import com.aliyun.iot.breeze.BreezeDeviceDescriptor;

public interface IBreeze {
    interface LeScanCallBack {
        void onLeScan(BreezeDeviceDescriptor descriptor, int rssi, byte[] scanRecord);
    }

    /** Returns false when Bluetooth is off and no scan could start. */
    boolean startLeScan(LeScanCallBack callBack);

    void stopLeScan(LeScanCallBack callBack);
}
