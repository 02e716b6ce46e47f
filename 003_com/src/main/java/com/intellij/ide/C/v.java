package com.intellij.ide.C;

/** A participant of a licensing session, as the session's container lists it. */
public interface v {
}
