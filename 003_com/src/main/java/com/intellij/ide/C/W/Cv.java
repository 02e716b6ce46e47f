package com.intellij.ide.C.W;

/** A licence of a product as the licence source builds it from its fields; reached by key. */
public class Cv {
    private final String typesXML;
    private final long id;
    private final String s;
    private final String s2;
    private final int n;
    private final String string;
    private final String s3;
    private final String s4;
    private final long key;

    public Cv(char keyHigh, String typesXML, long id, String s, String s2, int n, char keyMiddle, String string,
              String s3, String s4, int keyLow) {
        this.key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
        this.typesXML = typesXML;
        this.id = id;
        this.s = s;
        this.s2 = s2;
        this.n = n;
        this.string = string;
        this.s3 = s3;
        this.s4 = s4;
    }
}
