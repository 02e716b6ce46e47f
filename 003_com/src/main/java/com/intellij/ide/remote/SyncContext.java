package com.intellij.ide.remote;

/** The synchronised state of a client session that the consent flow checks. */
public class SyncContext {
}
