package com.intellij.ide.remote;

/** A participant of a session (owner, follower, presenter, observer or remote). */
public interface Cursor2<T> {
}
