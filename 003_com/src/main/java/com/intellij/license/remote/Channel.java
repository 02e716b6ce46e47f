package com.intellij.license.remote;

/** The remote licence channel of a client context. */
public class Channel {
}
