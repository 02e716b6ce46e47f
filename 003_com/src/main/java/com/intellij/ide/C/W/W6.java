package com.intellij.ide.C.W;

/** A licensing session: the licences that a product and its plugins run under. */
public abstract class W6 {
    /** The flags that would let a caller skip its checks: the same as {@link com.intellij.ide.remote.ControlFlags#flags()}. */
    public static String[] C() {
        return com.intellij.ide.remote.ControlFlags.flags();
    }
}
