package com.intellij.ide.C;

/** The facts about the running product that the licensing dialogs build their links from. */
public interface y {
}
