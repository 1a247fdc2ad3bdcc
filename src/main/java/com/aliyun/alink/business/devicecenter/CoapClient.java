package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The device center's CoAP client over the ALCS transport. URIs are schemeless
 * ("host:5683/path"); every send returns the message id that cancel() takes.
 */
public class CoapClient {
    private static final CoapClient INSTANCE = new CoapClient();
    private final Set<String> subscriptions = new CopyOnWriteArraySet<>();

    public static CoapClient getInstance() {
        return INSTANCE;
    }

    /** Listens on a resource path of the phone, e.g. the devices' info notifications. */
    public void subscribe(String name, String path) {
        DCLog.debug("CoapClient", "subscribe " + name + " " + path);
        // Records the path only; nothing is sent.
        subscriptions.add(path);
    }

    /** Tells the peer at uri that its notifications are no longer wanted. */
    public void unsubscribe(String payload, String uri) {
        // Removed by the uri string, so it matches only a path subscribed under the same string.
        subscriptions.remove(uri);
        // One-way, so no answer is awaited.
        sendOneWayRequest(payload, uri);
    }

    public void register(IAlcsCoAPResHandler handler) {
        AlcsCoAP.addResource(handler);
    }

    public void unregister(IAlcsCoAPResHandler handler) {
        AlcsCoAP.removeResource(handler);
    }

    public long sendRequest(AlcsCoAPRequest request, IAlcsCoAPReqHandler handler) {
        // Only the request's URI and payload are sent.
        return AlcsCoAP.send(request.getURI(), request.getPayloadString(), handler);
    }

    public long sendRequest(String payload, String uri, IAlcsCoAPReqHandler handler) {
        return AlcsCoAP.send(uri, payload, handler);
    }

    public void sendOneWayRequest(String payload, String uri) {
        // A null uri sends nothing.
        if (uri != null) {
            // There is no handler, so any answer is dropped.
            AlcsCoAP.send(uri, payload, null);
        }
    }

    /** Accounts for an answer that was handled. */
    public void handleResponse(AlcsCoAPContext context, AlcsCoAPResponse response) {
        // Only logs; no state changes.
        DCLog.debug("CoapClient", "response from " + context + ": " + response);
    }

    public void cancel(long id) {
        // Negative ids are passed over without calling ALCS.
        if (id >= 0) {
            AlcsCoAP.cancel(id);
        }
    }
}
