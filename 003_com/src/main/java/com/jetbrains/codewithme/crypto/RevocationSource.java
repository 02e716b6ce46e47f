package com.jetbrains.codewithme.crypto;

/** The result of a validated certificate chain, through which its revocation state is read. */
public class RevocationSource<T> {
    private T value;

    public RevocationSource() {
    }

    /** Wraps the given value; the key parts are those its reflective readers pass along. */
    public RevocationSource(char keyHigh, T value, char keyMiddle, int keyLow) {
        this.value = value;
    }
}
