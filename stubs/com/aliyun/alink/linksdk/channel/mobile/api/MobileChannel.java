// Stand-in for the link SDK's mobile channel (not served by any registry): the push channel from
// the cloud stand-in. Reports are delivered on the main looper to every registered downstream
// listener whose shouldHandle accepts the method.
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.channel.core.base.AError;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.Cloud;

public class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();
    private final Set<IMobileDownstreamListener> downstreamListeners = new LinkedHashSet<>();
    private final Set<IMobileConnectListener> connectListeners = new LinkedHashSet<>();
    private final Set<String> topics = new LinkedHashSet<>();

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDownstreamListener(boolean register, IMobileDownstreamListener listener) {
        if (register) {
            downstreamListeners.add(listener);
        } else {
            downstreamListeners.remove(listener);
        }
    }

    public synchronized void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        downstreamListeners.remove(listener);
    }

    public synchronized void registerConnectListener(boolean register, IMobileConnectListener listener) {
        if (register) {
            connectListeners.add(listener);
            post(() -> listener.onConnectStateChange(MobileConnectState.CONNECTED));
        } else {
            connectListeners.remove(listener);
        }
    }

    public synchronized void unRegisterConnectListener(IMobileConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void subscrbie(String topic, IMobileSubscrbieListener listener) {
        if (topic == null || !topic.startsWith("/sys/")) {
            post(() -> listener.onFailed(topic, new AError(4201, "invalid topic")));
            return;
        }
        synchronized (this) {
            topics.add(topic);
        }
        post(() -> listener.onSuccess(topic));
    }

    public void asyncSendRequest(String topic, java.util.Map<String, Object> headers, Object payload, IMobileRequestListener listener) {
        if (Cloud.getInstance().currentAccount() == null) {
            post(() -> listener.onFailure(new AError(401, "request auth error.")));
            return;
        }
        // No request leaves the process here: the reply is built from the topic and payload, or is
        // an auth error when no account is signed in, whereas the SDK sends the request to the
        // cloud and hands back the cloud's answer.
        String body = "{\"topic\":\"" + topic + "\",\"data\":" + (payload == null ? "{}" : payload.toString()) + "}";
        post(() -> listener.onSuccess(body));
    }

    /** Drops every listener and subscription (a fresh app process). */
    public synchronized void reset() {
        downstreamListeners.clear();
        connectListeners.clear();
        topics.clear();
    }

    /** Called by the cloud stand-in when a device reports; delivered on the main looper. */
    public void push(String method, String data) {
        List<IMobileDownstreamListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(downstreamListeners);
        }
        post(() -> {
            for (IMobileDownstreamListener listener : copy) {
                if (listener.shouldHandle(method)) {
                    listener.onCommand(method, data);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
