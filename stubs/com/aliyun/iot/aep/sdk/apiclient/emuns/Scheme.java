// Stand-in for the IoT SDK's API client (not served by any registry): request scheme.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
