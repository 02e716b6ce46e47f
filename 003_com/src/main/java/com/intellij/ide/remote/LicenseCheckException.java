package com.intellij.ide.remote;

/** A licence that failed a check, with the message why. */
public class LicenseCheckException extends LicenseException {
    public LicenseCheckException(String message) {
        super(message);
    }
}
