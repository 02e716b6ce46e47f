package com.intellij.C.C;

/** The base of a licence as read from its text. */
public abstract class W implements Z {
}
