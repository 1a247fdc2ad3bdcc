/*
 * Holds a fixed set of shared status constants, each with a numeric code and a message. The
 * private constructor keeps any other status from being made outside this class. Going by their
 * messages, codes 1 to 3 report phone-hotspot progress and codes 10 to 13 report the BLE
 * pre-checks and scan.
 */
package com.aliyun.alink.business.devicecenter.api.add;

/**
 * A progress or pre-check status reported while a device is added.
 */
public final class ProvisionStatus {
    public static final ProvisionStatus PAP_PROVISION_FOUND_CONN_DEV = new ProvisionStatus(1, "found the device on the phone hotspot");
    public static final ProvisionStatus PAP_PROVISION_SWITCH_AP_SUCCESS = new ProvisionStatus(2, "device acked the Wi-Fi switch");
    public static final ProvisionStatus PAP_PROVISION_RECOVER_WIFI_FAILED = new ProvisionStatus(3, "close the hotspot and reconnect the Wi-Fi by hand");
    public static final ProvisionStatus BLE_NEED_BLE_ENABLED = new ProvisionStatus(10, "need ble enabled");
    public static final ProvisionStatus BLE_NEED_LOCATION_SERVICE_ENABLED = new ProvisionStatus(11, "need location service enabled");
    public static final ProvisionStatus BLE_NEED_LOCATION_PERMISSION = new ProvisionStatus(12, "need location permission");
    public static final ProvisionStatus BLE_DEVICE_SCAN_NO_RESULT = new ProvisionStatus(13, "target ble device not found");

    private final int code;
    /**
     * message is not final: setMessage changes the text on the shared constant itself, so every
     * later user of that constant sees the new message. It returns the same object for chaining.
     */
    private String message;

    private ProvisionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ProvisionStatus setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{code=" + code + ", message=" + message + "}";
    }
}
