package com.intellij.ide.remote.session;

/** A client's part in a scheduled refresh of the presenter's connection point. */
public class ClientInfo {
    public ClientInfo(PresenterParticipant presenter, long key, ConnectionPoint point, long interval) {
    }
}
