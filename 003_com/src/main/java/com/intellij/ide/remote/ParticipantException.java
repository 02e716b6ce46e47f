package com.intellij.ide.remote;

/** A participant that failed to take over the session. */
public class ParticipantException extends Exception {
    public ParticipantException(String message) {
        super(message);
    }
}
