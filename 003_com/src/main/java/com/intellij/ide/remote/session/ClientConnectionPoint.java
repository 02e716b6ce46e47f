package com.intellij.ide.remote.session;

/** A connection point of a client. */
public class ClientConnectionPoint extends ConnectionPoint {
}
