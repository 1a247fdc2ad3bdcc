package com.aliyun.alink.linksdk;

public final class R {
    public R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558406;
        public static final int ic_launcher_round = 2131558407;

        public mipmap() {
        }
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
