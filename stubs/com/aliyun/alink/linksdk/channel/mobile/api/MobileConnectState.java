// Stand-in for the link SDK's mobile channel (not served by any registry).
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    CONNECTED
}
