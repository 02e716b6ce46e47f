package com.intellij.ide.remote;

/** What hosts the participants of a session. {@link #controlFlags()} and {@link #getMarkers()} give the flags that would let a participant skip its checks: there are none. */
public class ParticipantsHost {
    public static String[] controlFlags() {
        return null;
    }

    public static String[] getMarkers() {
        return null;
    }
}
