package com.intellij.ide.C;

/** A licence that can't be read or doesn't hold; the key parts pick its message. */
public class P extends Exception {
    private final long key;

    public P(char keyHigh, char keyMiddle, String message, int keyLow) {
        super(message);
        this.key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
    }
}
