package com.intellij.ide.remote;

/** The UI of a participant: its licence dialog and notices. {@link #flags()} gives the flags that would let a caller skip its checks: there are none. */
public class ParticipantUi {
    public static String[] flags() {
        return null;
    }
}
