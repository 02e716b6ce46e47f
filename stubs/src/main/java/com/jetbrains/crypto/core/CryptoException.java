// Stand-in for the host platform: the crypto library's failure: a signature or key that could not be checked.
package com.jetbrains.crypto.core;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
