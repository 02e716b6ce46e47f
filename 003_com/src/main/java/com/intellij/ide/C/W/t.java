package com.intellij.ide.C.W;

/** The kind of licences that a session's store hands out. */
public interface t {
}
