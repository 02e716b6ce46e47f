package com.intellij.ide.remote;

/** A group of items in the registry. */
public class EntryGroup {
}
