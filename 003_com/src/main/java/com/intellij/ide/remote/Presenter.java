package com.intellij.ide.remote;

import kotlinx.coroutines.Deferred;

/** What presents a session's services (its entries, connection, sessions and handlers): the licensing presenter of a session. */
public abstract class Presenter implements com.intellij.ide.licensing.Presenter {
    public abstract Iterable getEntries(long key);

    public abstract boolean isConnected(char keyHigh, char keyMid, int keyLow);

    public abstract void onStateChanged(String first, long key, String second, boolean flag);

    public abstract void applyState(Callback callback, long key);

    public abstract Channel createSession(long key);

    public abstract ClientContext findConnection(long key);

    public abstract Action2 findHandler(long key);

    public abstract Deferred collectAsync(long key);

    public abstract String getIdentifier(char keyHigh, char keyMid, int keyLow);
}
