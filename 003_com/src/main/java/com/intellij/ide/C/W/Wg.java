package com.intellij.ide.C.W;

import com.intellij.ide.C.R.m;

import java.util.List;

/** A host's request to start a session: its model, its kind and its guests; the key parts pick its step. */
public class Wg {
    private final m model;
    private final WJ kind;
    private final long key;
    private final List<?> guests;

    public Wg(m model, WJ kind, char keyHigh, char keyMiddle, int keyLow, List<?> guests) {
        this.model = model;
        this.kind = kind;
        this.key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
        this.guests = guests;
    }
}
