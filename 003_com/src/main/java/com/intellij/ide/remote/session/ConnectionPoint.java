package com.intellij.ide.remote.session;

/** A point a session can be reached at: its id, token and connection. */
public class ConnectionPoint extends com.intellij.license.core.Channel {
}
