package com.jetbrains.security.cert;

/** The certificate chain could not be built or validated; carries the validator's error code in its message. */
public class ChainException extends Exception {
    public ChainException(Object source, String message) {
        super(message);
    }
}
