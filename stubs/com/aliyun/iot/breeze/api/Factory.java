// Stand-in for the Breeze BLE SDK (not served by any registry): creates the scanner. Scans need
// the phone's Bluetooth adapter on, and hear the stand-in devices' advertisements (standin.Air).
package com.aliyun.iot.breeze.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import standin.Air;

public class Factory {
    public static IBreeze createBreeze(Context context) {
        return new IBreeze() {
            @Override
            public boolean startLeScan(LeScanCallBack callBack) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || !adapter.isEnabled()) {
                    return false;
                }
                Air.get().startScan(callBack);
                return true;
            }

            @Override
            public void stopLeScan(LeScanCallBack callBack) {
                Air.get().stopScan(callBack);
            }
        };
    }
}
