package com.intellij.ide.C.W;

/** One part of a licence as parsed from its text, kept with the key that reads it. */
public class A {
    private final Object value;
    private final long key;

    public A(Object value, long key) {
        this.value = value;
        this.key = key;
    }
}
