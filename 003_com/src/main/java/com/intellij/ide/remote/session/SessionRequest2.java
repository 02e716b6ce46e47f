package com.intellij.ide.remote.session;

/** A request to start a session or join it. */
public class SessionRequest2 {
}
