/*
 * A base CoAP resource: a subclass fills payload in parseRequest and later calls handleRequest to
 * acknowledge. The sender and payload fields carry state from the receiving call to the
 * acknowledging one, so an acknowledgement always goes to the latest request received.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;

/**
 * A CoAP resource of the phone: parses each request into payload before the subclass reads it,
 * and acknowledges it to the sender through handleRequest.
 */
public class CoapRequestHandler<L, P> implements IAlcsCoAPResHandler {
    protected final L listener;
    protected CoapRequestPayload<P> payload;
    private AlcsCoAPContext sender;

    public CoapRequestHandler(L listener) {
        this.listener = listener;
    }

    @Override
    public void onRecRequest(AlcsCoAPContext context, AlcsCoAPRequest request) {
        // Kept for handleRequest, which replies to this address.
        sender = context;
        try {
            parseRequest(request);
        } catch (Exception e) {
            DCLog.error("CoapRequestHandler", "parseRequest exception=" + e);
            // A request that fails to parse leaves payload null, so handleRequest sends no
            // acknowledgement.
            payload = null;
        }
    }

    public void parseRequest(AlcsCoAPRequest request) {
        payload = null;
    }

    public void handleRequest(AlcsCoAPRequest request) {
        if (sender == null || payload == null) {
            return;
        }
        // Echoes the request id with code 200, sent one-way to the sender's port 5683 under the
        // same URI path.
        String ack = "{\"id\":\"" + payload.id + "\",\"code\":200,\"data\":{}}";
        CoapClient.getInstance().sendOneWayRequest(ack, sender.getAddress() + ":5683" + request.getURI());
    }
}
