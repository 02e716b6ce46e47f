package com.intellij.ide.remote;

/** A licence notice about a task due in a count of days. */
public class TaskItem extends NotificationModel {
    private final TaskSource source;
    private final int days;

    public TaskItem(TaskSource source, int days) {
        this.source = source;
        this.days = days;
    }
}
