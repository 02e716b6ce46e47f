package com.jetbrains.thinclient.crypto;

/** A block that a cipher can't take (too long, or out of the key's range). */
public class CryptoException extends RuntimeException {
    public CryptoException(String message) {
        super(message);
    }
}
