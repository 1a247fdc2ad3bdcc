/*
 * Holds a request payload: a device iotId plus an Items object with two int switches and an HSV
 * colour.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean;

public class ZhiyangRequestPropertiesBean {

    public String iotId;
    public Items items;

    public static class Items {
        /**
         * An unset int defaults to 0, which cannot be told apart from an explicit 0.
         */
        public int LightSwitch;
        /**
         * Reuses the colour type nested in RequestPropertiesBean.Items rather than declaring its
         * own.
         */
        public RequestPropertiesBean.Items.HSVColor HSVColor;
        public int NightLightSwitch;
    }
}
