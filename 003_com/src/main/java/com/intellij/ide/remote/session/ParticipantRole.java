package com.intellij.ide.remote.session;

/** The role a participant asks for when it joins a session. */
public enum ParticipantRole {
    OWNER, FOLLOWER, PRESENTER, OBSERVER
}
