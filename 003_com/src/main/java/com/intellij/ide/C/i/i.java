package com.intellij.ide.C.i;

/** The descriptor of a paid plugin that a licence may cover. */
public abstract class i {
}
