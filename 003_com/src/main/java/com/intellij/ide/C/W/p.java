package com.intellij.ide.C.W;

/** A check of one text of a licence. */
public class p {
    private final String text;

    public p(String text) {
        this.text = text;
    }
}
