package com.intellij.ide.remote;

/** The registry's handle of one item: its cursor and state. */
public class Handle {
}
