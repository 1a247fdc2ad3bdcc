/*
 * The found token, echoed with the productKey and deviceName asked for.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

public class GetTokenResult {
    public String token;
    public String productKey;
    public String deviceName;
}
