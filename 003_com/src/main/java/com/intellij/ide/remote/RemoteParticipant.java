package com.intellij.ide.remote;

/** A participant that joined the session from another machine. */
public class RemoteParticipant implements Cursor2<Object> {
}
