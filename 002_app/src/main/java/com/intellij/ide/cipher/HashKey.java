package com.intellij.ide.cipher;

import java.util.HashMap;
import java.util.Map;

/**
 * The seed holder the string tables of this part start from: {@code intern(high, low, null)} gives the
 * one key object for that pair, {@code derive(salt)} the seed a table mixes into its own constants.
 * The material that would make such a seed open a packed table is not part of this code, so the seed
 * is the pair and the salt mixed plainly, which opens nothing.
 */
public final class HashKey {
    private static final Map<String, HashKey> interned = new HashMap<>();

    private final long high;
    private final long low;

    private HashKey(long high, long low) {
        this.high = high;
        this.low = low;
    }

    public static synchronized HashKey intern(long high, long low, Object context) {
        return interned.computeIfAbsent(high + ":" + low, k -> new HashKey(high, low));
    }

    public long derive(long salt) {
        return high ^ low ^ salt;
    }
}
