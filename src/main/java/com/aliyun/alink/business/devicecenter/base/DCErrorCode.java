/*
 * Mutable error whose setters return this, so callers chain subcode, message and extra onto the
 * constructor.
 */
package com.aliyun.alink.business.devicecenter.base;

/**
 * An error of the device center: a named code with a subcode telling where it happened.
 */
public class DCErrorCode {
    public String codeName;
    public int code;
    /**
     * Stays 0 unless setSubcode is called, as in the token network failure.
     */
    public int subcode;
    public String msg;
    /**
     * Set only through setExtra; toString does not print it.
     */
    public Object extra;

    public DCErrorCode(String codeName, int code) {
        this.codeName = codeName;
        this.code = code;
    }

    public DCErrorCode setSubcode(int subcode) {
        this.subcode = subcode;
        return this;
    }

    public DCErrorCode setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public DCErrorCode setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    @Override
    public String toString() {
        return "DCErrorCode{codeName=" + codeName + ", code=" + code + ", subcode=" + subcode + ", msg=" + msg + "}";
    }
}
