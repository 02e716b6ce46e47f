package com.intellij.ide.remote;

/** A licence notice about a task due at a date. */
public class ItemWrapper extends NotificationModel {
    private final TaskSource source;
    private final Object date;

    public ItemWrapper(TaskSource source, Object date) {
        this.source = source;
        this.date = date;
    }
}
