package com.intellij.ide.remote;

/** A participant that leads the session: it keeps the current connection point and refreshes it on schedule. */
public interface Moderator {
    void refreshCurrentPoint(int keyHigh, int keyLow);

    void lookupKey(char keyHigh, char keyMiddle, int keyLow);

    void scheduleRefresh(char keyHigh, boolean enabled, char keyMiddle, int keyLow);
}
