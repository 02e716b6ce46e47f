package com.intellij.ide.licensing.dialogs;

/** The switches of the licensing dialogs' flow: {@link #flag()} and {@link #currentFlags()} are off, {@link #flagSix()} and {@link #nextFlags()} on. */
public final class CodeWithMeFlags {
    private CodeWithMeFlags() {
    }

    public static int flag() {
        return 0;
    }

    public static int flagSix() {
        return 6;
    }

    public static int nextFlags() {
        return 1;
    }

    public static int currentFlags() {
        return 0;
    }
}
