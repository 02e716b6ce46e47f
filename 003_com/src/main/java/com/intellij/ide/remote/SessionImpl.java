package com.intellij.ide.remote;

/** The client session of the services, over their connection. */
public class SessionImpl extends Action2 {
    private final Connection connection;

    public SessionImpl(Connection connection, long key) {
        this.connection = connection;
    }
}
