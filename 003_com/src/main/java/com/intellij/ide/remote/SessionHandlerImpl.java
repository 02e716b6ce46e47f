package com.intellij.ide.remote;

/** The owner of the services' session context. */
public class SessionHandlerImpl extends AccountHolder {
}
