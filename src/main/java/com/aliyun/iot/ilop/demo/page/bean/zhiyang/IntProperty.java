package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * A reported property with a int value, and the time it was reported.
 */
public class IntProperty {
    /**
     * As a primitive, an unset value reads 0, which looks the same as a reported 0.
     */
    private int value;
    /**
     * There is no setter, so code here can't set it. When unset it reads 0.
     */
    private long time;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }
}
