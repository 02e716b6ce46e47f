package com.intellij.ide.remote;

/** A report of a licence check, of one type. */
public class ReportMessage {
    private final String type;

    public ReportMessage(long key, String type) {
        this.type = type;
    }
}
