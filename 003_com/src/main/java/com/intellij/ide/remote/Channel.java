package com.intellij.ide.remote;

/** A session made by the services for a client. */
public interface Channel {
}
