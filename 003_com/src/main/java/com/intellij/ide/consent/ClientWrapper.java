package com.intellij.ide.consent;

import com.intellij.ide.consent.remote.ClientSession;

/** The consent view over a client session the presenter opened. */
public class ClientWrapper extends BaseSyncNode {
    private final RemoteProxy proxy;
    private final ClientSession session;

    public ClientWrapper(RemoteProxy proxy, ClientSession session) {
        this.proxy = proxy;
        this.session = session;
    }
}
