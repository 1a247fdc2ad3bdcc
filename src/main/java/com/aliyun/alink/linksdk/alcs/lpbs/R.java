package com.aliyun.alink.linksdk.alcs.lpbs;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131755402;

        public string() {
        }
    }

    public static final class raw {
        public static final int version = 2131689475;

        public raw() {
        }
    }
}
