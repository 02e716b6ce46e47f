package com.intellij.ide.C.W;

/** The signed bytes of a licence, kept with the licence they belong to and the key that reads them. */
public class W9 {
    private final Cd licence;
    private final long key;
    private final byte[] bytes;

    public W9(Cd licence, long key, byte[] bytes) {
        this.licence = licence;
        this.key = key;
        this.bytes = bytes;
    }
}
