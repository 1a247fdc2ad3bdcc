// Stand-in for the ALCS CoAP SDK (not served by any registry): the peer a message came from.
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAPContext {
    private final String address;

    public AlcsCoAPContext(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "AlcsCoAPContext{" + address + "}";
    }
}
