package com.intellij.ide.W.P;

import com.intellij.ide.cipher.HashKey;

/** The seed holder of {@link HashKey} under the short name the member resolver uses. */
public final class ka {
    private final HashKey key;

    private ka(HashKey key) {
        this.key = key;
    }

    public static ka a(long high, long low, Object context) {
        return new ka(HashKey.intern(high, low, context));
    }

    public long a(long salt) {
        return key.derive(salt);
    }
}
