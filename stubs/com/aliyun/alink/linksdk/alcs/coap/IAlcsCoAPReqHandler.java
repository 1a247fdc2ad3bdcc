// Stand-in for the ALCS CoAP SDK (not served by any registry): answer to a request we sent.
package com.aliyun.alink.linksdk.alcs.coap;

public interface IAlcsCoAPReqHandler {
    void onReqComplete(AlcsCoAPContext context, int id, AlcsCoAPResponse response);
}
