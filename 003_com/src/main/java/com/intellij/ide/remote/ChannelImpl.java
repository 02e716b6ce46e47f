package com.intellij.ide.remote;

/** The session the services make: the services it belongs to and the dialogs that report its errors. */
public class ChannelImpl implements Channel {
    private final CodeWithMeServices services;
    private final com.intellij.ide.licensing.dialogs.ErrorReportDialogs dialogs;

    public ChannelImpl(CodeWithMeServices services, com.intellij.ide.licensing.dialogs.ErrorReportDialogs dialogs) {
        this.services = services;
        this.dialogs = dialogs;
    }
}
