package com.intellij.ide.C.W;

/** A licensing session: the licences that a product and its plugins run under. */
public abstract class W6 {
}
