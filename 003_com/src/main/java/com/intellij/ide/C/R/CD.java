package com.intellij.ide.C.R;

import com.intellij.ide.licensing.dialogs.CodeWithMeFlags;

/**
 * What the session dialog's checks hand back, and the switches of its flow: the same switches as
 * {@link CodeWithMeFlags}, which it delegates to ({@link #W_6()} on, {@link #C()} off).
 */
public class CD {
    public static int W_6() {
        return CodeWithMeFlags.flagSix();
    }

    public static int C() {
        return CodeWithMeFlags.flag();
    }
}
