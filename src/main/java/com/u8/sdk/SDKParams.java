/*
 * Values are stored as objects in insertion order and read back through toString, so a number put
 * in can be read as a string.
 */
package com.u8.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Key-value parameters: the SDK's config, and the parameters of an event. */
public class SDKParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key) {
        // parseBoolean gives false for a missing key and for anything other than "true", ignoring
        // case.
        return Boolean.parseBoolean(getString(key));
    }

    public double getDouble(String key) {
        String value = getString(key);
        // A missing or empty value reads as 0; any other non-numeric text throws
        // NumberFormatException.
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
