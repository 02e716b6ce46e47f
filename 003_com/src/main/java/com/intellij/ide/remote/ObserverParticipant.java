package com.intellij.ide.remote;

/** A participant that only watches the session. */
public class ObserverParticipant implements Cursor2<Object> {
    public ObserverParticipant(Action2 session, long key) {
    }
}
