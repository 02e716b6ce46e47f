// Stand-in for the host platform: the user's preferences, kept in memory for this run.
package com.intellij.ide;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Prefs {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    private Prefs() {
    }

    public static String get(String key, String defaultValue) {
        return values.getOrDefault(key, defaultValue);
    }

    public static void put(String key, String value) {
        if (value == null) values.remove(key); else values.put(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public static void putLong(String key, long value) {
        values.put(key, Long.toString(value));
    }

    public static byte[] getByteArray(String key, byte[] defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : java.util.Base64.getDecoder().decode(value);
    }

    public static void remove(String key) {
        values.remove(key);
    }
}
