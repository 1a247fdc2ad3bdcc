/*
 * Builds a HashMap of request params through chained puts.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.HashMap;
import java.util.Map;

public class ParamsMapBuilder<V> {
    private final Map<String, V> map;

    public ParamsMapBuilder(int capacity) {
        map = new HashMap<>(capacity);
    }

    /** Leaves the key out when the value is null. */
    public ParamsMapBuilder<V> putOptional(String key, V value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /**
     * Unlike putOptional, this stores null values too.
     */
    public ParamsMapBuilder<V> put(String key, V value) {
        map.put(key, value);
        return this;
    }

    public Map<String, V> build() {
        // Returns the builder's own map, not a copy, so later puts through the builder still
        // change it.
        return map;
    }
}
