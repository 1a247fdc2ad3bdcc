/*
 * Holds one hotspot device's address and identity. Equality and hash use only productKey and
 * deviceName, so a set keeps one entry per device even when its ip or mac changes.
 */
package com.aliyun.alink.business.devicecenter.api.hotspot;

import java.util.Objects;

/**
 * A device seen on the phone's hotspot; the same productKey and deviceName is the same device.
 */
public class LocalDevice {
    public String ip;
    public String productKey;
    public String deviceName;
    public String cipherType;
    public String random;
    public String mac;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocalDevice)) {
            return false;
        }
        LocalDevice other = (LocalDevice) o;
        return Objects.equals(productKey, other.productKey) && Objects.equals(deviceName, other.deviceName);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals; null keys hash without error through Objects.hash.
        return Objects.hash(productKey, deviceName);
    }

    @Override
    public String toString() {
        return "LocalDevice{ip=" + ip + ", productKey=" + productKey + ", deviceName=" + deviceName + ", cipherType=" + cipherType + "}";
    }
}
