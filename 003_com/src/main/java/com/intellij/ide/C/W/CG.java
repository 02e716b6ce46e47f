package com.intellij.ide.C.W;

/** A question about one text of a licence, with the key that reads it. */
public class CG {
    private final String text;
    private final long key;

    public CG(String text, long key) {
        this.text = text;
        this.key = key;
    }
}
