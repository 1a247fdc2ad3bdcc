// Stand-in for the ALCS CoAP SDK (not served by any registry): a resource that peers send to.
package com.aliyun.alink.linksdk.alcs.coap;

public interface IAlcsCoAPResHandler {
    void onRecRequest(AlcsCoAPContext context, AlcsCoAPRequest request);
}
