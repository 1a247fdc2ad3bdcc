package com.jaltezo.zx;

/**
 * Data-binding variable ids, as the binding classes use them.
 */
public class BR {
    /**
     * The ids are keys in DataBinderMapperImpl.convertBrIdToString, and _all is 0.
     */
    public static final int _all = 0;
    public static final int df = 1;
    public static final int vm = 2;
}
