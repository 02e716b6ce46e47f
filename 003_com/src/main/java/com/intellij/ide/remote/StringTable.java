package com.intellij.ide.remote;

/** An entry of the services' cache. {@link #flowFlags()} and {@link #entries()} give the flags that would let a caller skip its checks: there are none. */
public class StringTable {
    public static String[] flowFlags() {
        return null;
    }

    public static String[] entries() {
        return null;
    }
}
