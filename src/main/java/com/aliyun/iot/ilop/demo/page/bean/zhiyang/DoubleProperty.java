package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * A reported property with a double value, and the time it was reported.
 */
public class DoubleProperty {
    private double value;
    /**
     * Has no setter, so it stays 0 unless filled in from the report.
     */
    private long time;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }
}
