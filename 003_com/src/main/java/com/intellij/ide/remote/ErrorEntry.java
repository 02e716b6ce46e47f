package com.intellij.ide.remote;

/** An entry of a licence check: the connection type and the licence date. */
public class ErrorEntry {
    private final String connectionType;
    private final java.util.Date licenseDate;

    public ErrorEntry(String connectionType, char keyHigh, java.util.Date licenseDate, char keyMiddle, int keyLow) {
        this.connectionType = connectionType;
        this.licenseDate = licenseDate;
    }
}
