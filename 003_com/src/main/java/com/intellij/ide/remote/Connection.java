package com.intellij.ide.remote;

/** A connection of a session to one client. */
public class Connection {
}
