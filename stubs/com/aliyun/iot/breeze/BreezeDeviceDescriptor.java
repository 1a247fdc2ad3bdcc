// Stand-in for the Breeze BLE SDK (not served by any registry): one advertisement as scanned.
package com.aliyun.iot.breeze;

public class BreezeDeviceDescriptor {
    private final BreezeScanRecord scanRecord;

    public BreezeDeviceDescriptor(BreezeScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public BreezeScanRecord getBreezeScanRecord() {
        return scanRecord;
    }
}
