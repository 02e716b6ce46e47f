package com.intellij.ide.remote.session;

/** The participants of a session at one moment. */
public class ParticipantsSnapshot {
}
