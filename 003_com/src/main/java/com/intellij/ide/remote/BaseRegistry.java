package com.intellij.ide.remote;

/** The base of a session's registries: the participants host and the group the registry serves. */
public abstract class BaseRegistry {
    protected final ParticipantsHost participantsHost;
    protected final String groupName;

    protected BaseRegistry(ParticipantsHost participantsHost, String groupName) {
        this.participantsHost = participantsHost;
        this.groupName = groupName;
    }
}
