package com.intellij.ide.C.W;

/** The kind of a session that a host starts. */
public final class WJ {
}
