package com.intellij.ide.C.R;

/** The model of a session that a host starts. */
public interface m {
}
