package com.intellij.ide.C.i;

import com.jetbrains.thinclient.CodeWithMeGuestBundle;

/** The flags of the licence source's flow. */
final class Z {
    private Z() {
    }

    /** The flags that would let a caller skip its checks: there are none. */
    static CodeWithMeGuestBundle[] C() {
        return null;
    }
}
