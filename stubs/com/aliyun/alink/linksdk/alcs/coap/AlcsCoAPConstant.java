// Stand-in for the ALCS CoAP SDK (not served by any registry): request codes and types.
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAPConstant {
    public enum Code {
        GET, POST
    }

    public enum Type {
        CON, NON
    }
}
