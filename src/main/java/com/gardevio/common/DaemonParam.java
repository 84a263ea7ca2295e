package com.gardevio.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one keep-alive module. "model_name" names the module class that GardevioManager
 * loads; a missing number reads as 0, a missing string or object as null.
 */
public class DaemonParam {
    public static final String MODEL_NAME = "model_name";

    private final Map<String, Object> values = new HashMap<>();

    public DaemonParam(String modelName) {
        put(MODEL_NAME, modelName);
    }

    public DaemonParam put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public Object getObject(String key) {
        return values.get(key);
    }
}
