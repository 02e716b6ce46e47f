package app.util;

import java.util.HashMap;
import java.util.Map;

/** A value per key; a key never set reads as null, or as false through getBool. */
public class ValueMap {
    private final Map<Object, Object> values = new HashMap<>();

    public Object get(Object key) {
        return values.get(key);
    }

    public boolean getBool(Object key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }
}
