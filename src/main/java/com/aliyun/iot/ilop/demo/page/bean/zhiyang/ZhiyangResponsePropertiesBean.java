/*
 * Holds a response's int code with its Data payload; the code has only a getter, while the payload
 * can be replaced.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * A device's properties as PanelDevice.getProperties answers them.
 */
public class ZhiyangResponsePropertiesBean {
    /**
     * Has no setter, so only the deserializer fills it.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
