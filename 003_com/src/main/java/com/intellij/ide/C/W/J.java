package com.intellij.ide.C.W;

import java.util.Date;

/** A question about a licence's period: its text, its two dates and the answer asked for. */
public class J {
    private final String text;
    private final Date first;
    private final Date second;
    private final long key;
    private final boolean value;

    public J(String text, Date first, Date second, long key, boolean value) {
        this.text = text;
        this.first = first;
        this.second = second;
        this.key = key;
        this.value = value;
    }
}
