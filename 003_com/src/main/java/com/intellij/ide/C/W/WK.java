package com.intellij.ide.C.W;

import com.intellij.ide.C.T;

import java.util.Date;

/** The signed form of a product's licences: its settings, dates, serial number and signature paths. */
public class WK implements Wj {
    private final T settings;
    private final Date issued;
    private final long key;
    private final Date expires;
    private final String serialNumber;
    private final String signaturePath;
    private final String certificatePath;

    public WK(T settings, Date issued, long key, Date expires, String serialNumber, String signaturePath,
              String certificatePath) {
        this.settings = settings;
        this.issued = issued;
        this.key = key;
        this.expires = expires;
        this.serialNumber = serialNumber;
        this.signaturePath = signaturePath;
        this.certificatePath = certificatePath;
    }
}
