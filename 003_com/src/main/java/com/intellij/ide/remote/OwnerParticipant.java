package com.intellij.ide.remote;

/** The participant that owns the session. */
public class OwnerParticipant implements Cursor2<Object> {
    public OwnerParticipant(Action2 session, long key, ParticipantsHost host) {
    }
}
