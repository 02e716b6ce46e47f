package com.intellij.ide.remote;

/** A participant that follows another one. */
public class FollowerParticipant implements Cursor2<Object> {
    public FollowerParticipant(long key, ParticipantsHost host, Action2 session) {
    }
}
