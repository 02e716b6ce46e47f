package com.intellij.ide.remote;

/** The connection the services work through, with its context. */
public class ClientContext {
    private final Connection connection;

    public ClientContext(char keyHigh, char keyMiddle, Connection connection, int keyLow) {
        this.connection = connection;
    }
}
