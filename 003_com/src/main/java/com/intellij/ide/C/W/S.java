package com.intellij.ide.C.W;

/** The licence doesn't hold; the message tells why. */
public class S extends Exception {
    public S(String message) {
        super(message);
    }
}
