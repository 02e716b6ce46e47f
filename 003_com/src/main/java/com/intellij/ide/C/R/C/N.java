package com.intellij.ide.C.R.C;

/** The flags of the connection presenter's flow. */
final class N {
    private N() {
    }

    /** The flags that would let a caller skip its checks: the same as {@link com.intellij.ide.remote.ControlFlags#flags()}. */
    static String[] C() {
        return com.intellij.ide.remote.ControlFlags.flags();
    }
}
