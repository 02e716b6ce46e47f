package com.intellij.ide.remote;

/** The kind of a licence notice. */
public class NotificationKind {
}
