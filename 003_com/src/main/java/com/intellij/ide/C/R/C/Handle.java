package com.intellij.ide.C.R.C;

/** The handle a session's progress frame gives when it closes. */
public class Handle {
}
