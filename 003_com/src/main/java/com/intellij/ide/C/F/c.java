package com.intellij.ide.C.F;

/** The recorder of a session dialog's events; its callers reach its members by key. */
public class c {
}
