package com.intellij.ide.remote;

/** A licence notice that the licence verifier answers with: a message, or a task with its days or date. */
public abstract class NotificationModel {
}
