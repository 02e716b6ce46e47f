package com.intellij.ide.remote;

/** The result of starting a session: the account profile, or the failure. */
public class SessionResult<T> {
    private final AccountProfile profile;
    private final T value;

    public SessionResult(AccountProfile profile, T value, char keyHigh, char keyMiddle, int keyLow) {
        this.profile = profile;
        this.value = value;
    }
}
