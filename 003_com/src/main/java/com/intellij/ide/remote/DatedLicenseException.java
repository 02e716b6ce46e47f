package com.intellij.ide.remote;

import java.util.Date;

/** A licence that is not valid at this time, with the date it is bound to. */
public class DatedLicenseException extends LicenseException {
    private final Date date;

    public DatedLicenseException(Date date, long key) {
        super((String) null);
        this.date = date;
    }
}
