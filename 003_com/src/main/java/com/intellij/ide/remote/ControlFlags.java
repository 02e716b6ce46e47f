package com.intellij.ide.remote;

/** {@link #flags()} gives the flags that would let a licence validator skip its checks: there are none. */
public final class ControlFlags {
    private ControlFlags() {
    }

    public static String[] flags() {
        return null;
    }
}
