package com.intellij.license.core;

/** The state of a session's connection that its presenter keeps: the current connection point, or none. */
public class Channel {
}
