package com.aliyun.alink.business.devicecenter;

public class StringHelper {
    public static boolean isEqual(String a, String b) {
        return StringUtils.isEqual(a, b);
    }
}
