// Stand-in for the ALCS CoAP SDK's transport (not served by any registry). Messages stay in
// process: a request goes to the stand-in devices (standin.Air) that the phone can reach at the
// URI's host, and each answer comes back on a background thread. No socket is opened, so the
// addresses the code names are never called.
package com.aliyun.alink.linksdk.alcs.coap;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import standin.Air;

public class AlcsCoAP {
    /** A peer (stand-in device or gateway) that answers requests sent to it. */
    public interface Endpoint {
        /** Returns the response payload, or null to stay silent. */
        String onRequest(String path, String payload);
    }

    private static final AtomicLong ids = new AtomicLong(1);
    private static final Set<Long> cancelled = new CopyOnWriteArraySet<>();
    private static final Set<IAlcsCoAPResHandler> resources = new CopyOnWriteArraySet<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "alcs-coap");
        t.setDaemon(true);
        return t;
    });

    /** Sends to every endpoint reachable at the URI; each answer is handed to the handler. */
    public static long send(String uri, String payload, IAlcsCoAPReqHandler handler) {
        long id = ids.getAndIncrement();
        worker.execute(() -> {
            if (uri == null) {
                return;
            }
            int slash = uri.indexOf('/');
            String host = slash < 0 ? uri : uri.substring(0, slash);
            String path = slash < 0 ? "/" : uri.substring(slash);
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            List<Air.Reachable> peers = Air.get().reachableFromPhone(host);
            for (Air.Reachable peer : peers) {
                String answer = peer.endpoint.onRequest(path, payload);
                if (answer != null && handler != null && !cancelled.contains(id)) {
                    handler.onReqComplete(new AlcsCoAPContext(peer.address), (int) id, new AlcsCoAPResponse(answer));
                }
            }
        });
        return id;
    }

    public static void cancel(long id) {
        cancelled.add(id);
    }

    public static void addResource(IAlcsCoAPResHandler handler) {
        resources.add(handler);
    }

    public static void removeResource(IAlcsCoAPResHandler handler) {
        resources.remove(handler);
    }

    /** A device sends a request to the phone's resources (e.g. awss.device.info.notify). */
    public static void deliverToPhone(String fromAddress, String path, String payload) {
        worker.execute(() -> {
            AlcsCoAPRequest request = new AlcsCoAPRequest(AlcsCoAPConstant.Code.POST, AlcsCoAPConstant.Type.CON);
            request.setURI(path);
            request.setPayload(payload);
            for (IAlcsCoAPResHandler handler : resources) {
                handler.onRecRequest(new AlcsCoAPContext(fromAddress), request);
            }
        });
    }
}
