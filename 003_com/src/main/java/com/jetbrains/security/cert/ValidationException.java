package com.jetbrains.security.cert;

/** A certificate of the chain is revoked or otherwise invalid; thrown by the validator that found it. */
public class ValidationException extends Exception {
    public ValidationException(Object source, String message) {
        super(message);
    }
}
