package com.intellij.ide.C.W;

import java.util.Date;

/** The licence ran out at the date. */
public class g extends Exception {
    private final Date date;
    private final long key;

    public g(Date date, long key) {
        this.date = date;
        this.key = key;
    }
}
