package com.intellij.ide.remote.session;

/** The settings of a session. */
public class SessionConfig {
}
