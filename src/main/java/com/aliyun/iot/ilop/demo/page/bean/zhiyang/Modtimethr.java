package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * One reported property: its value and the time it was reported.
 */
public class Modtimethr {
    private int value;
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
