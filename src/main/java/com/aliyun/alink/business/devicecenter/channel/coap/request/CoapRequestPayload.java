/*
 * Request body serialized with fastjson. Each instance takes the next id from a counter shared by
 * all instances, starting at 1.
 */
package com.aliyun.alink.business.devicecenter.channel.coap.request;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An ALCS request body; toString() gives the JSON sent on the wire.
 */
public class CoapRequestPayload<P> {
    /**
     * The AtomicInteger keeps ids distinct even when payloads are built on several threads.
     */
    private static final AtomicInteger ids = new AtomicInteger(1);

    public String id = String.valueOf(ids.getAndIncrement());
    public String version;
    public String method;
    public P params;

    /**
     * Builder is an inner class, so it is created from an existing payload and writes that
     * payload's fields; build returns that same object.
     */
    public class Builder {
        public Builder version(String version) {
            CoapRequestPayload.this.version = version;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder params(Object params) {
            // The cast is unchecked, so a mismatched type only fails where params is later read as
            // P.
            CoapRequestPayload.this.params = (P) params;
            return this;
        }

        public Builder method(String method) {
            CoapRequestPayload.this.method = method;
            return this;
        }

        public CoapRequestPayload<P> build() {
            return CoapRequestPayload.this;
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
