package com.intellij.license.channel;

/** A licence entry as a session's owner lists it. */
public interface Channel {
}
