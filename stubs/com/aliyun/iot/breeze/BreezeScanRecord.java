// Stand-in for the Breeze BLE SDK (not served by any registry): the fields of a Breeze
// advertisement: sub-type, product model id and the 6-byte MAC.
package com.aliyun.iot.breeze;

public class BreezeScanRecord {
    private final int subType;
    private final int modelId;
    private final String mac;

    /** mac: twelve hex digits without separators. */
    public BreezeScanRecord(int subType, int modelId, String mac) {
        this.subType = subType;
        this.modelId = modelId;
        this.mac = mac;
    }

    public int getSubType() {
        return subType;
    }

    public int getModelId() {
        return modelId;
    }

    public String getMac() {
        return mac;
    }

    public String getMacWithColon() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < mac.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(mac, i, i + 2);
        }
        return sb.toString();
    }
}
