package com.intellij.ide.C.Z;

/** Where a session's presenter gets its licences; its members are reached by key. */
public interface d {
}
