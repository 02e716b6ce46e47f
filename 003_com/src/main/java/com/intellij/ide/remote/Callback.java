package com.intellij.ide.remote;

/** Told when the state of a session's services changes. */
public interface Callback {
}
