package com.intellij.ide.remote.session;

/** The base of a session's participants: the calls they take, their connection state, joining and leaving. */
public abstract class SessionBase implements com.intellij.ide.remote.Cursor2<Object> {
    protected SessionBase(long key, com.intellij.ide.remote.Action2 session) {
    }

    public abstract void applyCall(com.intellij.license.core.Channel call, long key) throws ProxyException;

    public abstract void disconnect(long key);

    public abstract boolean isActive();

    public abstract void setCurrentPoint(com.intellij.license.core.Channel call, long key);

    public abstract com.intellij.license.core.Channel currentState();

    public abstract void onJoin(Object request) throws com.intellij.ide.remote.LicenseException;
}
