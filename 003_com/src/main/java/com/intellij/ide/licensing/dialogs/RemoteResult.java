package com.intellij.ide.licensing.dialogs;

/** The result of a remote licence request. */
public class RemoteResult {
}
