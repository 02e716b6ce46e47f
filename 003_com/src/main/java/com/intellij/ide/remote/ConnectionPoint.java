package com.intellij.ide.remote;

/** A licence of an account as the licence loader reads it: its id, kind, licensee type, prolongations and expiry. */
public interface ConnectionPoint {
}
