package com.intellij.ide.remote;

/** A licence record of a product: the licence entry that a session checks. */
public class Marker extends com.intellij.license.core.Channel implements com.intellij.license.channel.Channel {
    private String productCode;
    private long buildNumber;
    private String productName;
    private String licensee;
    private int licenseType;
    private String rights;
    private String rights2;
    private String param;

    public Marker() {
    }

    /** A licence record of the given product, licensee, licence type and rights; the key parts are passed along by its reflective readers. */
    public Marker(char keyHigh, String productCode, long buildNumber, String productName, String licensee,
                  int licenseType, char keyMiddle, String rights, String rights2, String param, int keyLow) {
        this.productCode = productCode;
        this.buildNumber = buildNumber;
        this.productName = productName;
        this.licensee = licensee;
        this.licenseType = licenseType;
        this.rights = rights;
        this.rights2 = rights2;
        this.param = param;
    }
}
