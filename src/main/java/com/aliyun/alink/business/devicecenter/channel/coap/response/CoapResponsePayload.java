/*
 * Parsed reply: id, status code, message and typed data.
 */
package com.aliyun.alink.business.devicecenter.channel.coap.response;

public class CoapResponsePayload<T> {
    public String id;
    public int code;
    public String message;
    public T data;
}
