package com.intellij.ide.remote;

/** Holds a licence record's packed value for the reflective call that reads it; it unpacks nothing itself. */
public class ValueDecoder {
    private final String encoded;

    public ValueDecoder(String encoded) {
        this.encoded = encoded;
    }
}
