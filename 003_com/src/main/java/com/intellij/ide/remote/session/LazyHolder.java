package com.intellij.ide.remote.session;

/** A value of a session made on first use by its supplier. */
public class LazyHolder {
    public LazyHolder(long key, com.intellij.ide.remote.Action2 session, java.util.function.Supplier<?> supplier) {
    }
}
