package com.intellij.ide.C.Z;

/** The mode a session runs in: as its host or as a guest. */
public final class e {
}
