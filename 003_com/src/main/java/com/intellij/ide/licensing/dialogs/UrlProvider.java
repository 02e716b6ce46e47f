package com.intellij.ide.licensing.dialogs;

/** Gives the addresses the licensing dialogs open. */
public interface UrlProvider {
}
