package com.intellij.ide.remote;

/** The project an item of the registry belongs to. */
public class ProjectRef {
}
