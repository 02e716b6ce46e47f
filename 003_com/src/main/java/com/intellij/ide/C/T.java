package com.intellij.ide.C;

/** The descriptor of the platform product that a licence is for. */
public abstract class T {
}
