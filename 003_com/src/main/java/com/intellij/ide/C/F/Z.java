package com.intellij.ide.C.F;

/** The outcome of a session dialog's step, as its event recorder logs it. */
public final class Z {
}
