package com.intellij.ide.remote.session;

/** A call that a participant could not pass on. */
public class ProxyException extends Exception {
    public ProxyException(String message) {
        super(message);
    }
}
