package com.intellij.ide.remote;

/** A licence that does not allow what was asked, with its title and message. */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(char keyHigh, String title, String message, char keyMiddle, int keyLow) {
        super(message);
    }
}
