package com.intellij.ide.licensing.dialogs;

/** A counter of a licensing dialog's uses. {@link #modeFlag()} is off and {@link #sessionFlag()} on: the launcher's flow switches. */
public class CwmCounter {
    public static int modeFlag() {
        return 0;
    }

    public static int sessionFlag() {
        return 1;
    }
}
