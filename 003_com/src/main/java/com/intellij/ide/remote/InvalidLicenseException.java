package com.intellij.ide.remote;

/** A licence that is not valid. */
public class InvalidLicenseException extends LicenseException {
    public InvalidLicenseException() {
        super((String) null);
    }
}
