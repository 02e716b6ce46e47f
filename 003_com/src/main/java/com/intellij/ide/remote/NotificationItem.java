package com.intellij.ide.remote;

/** A licence notice of a kind, with its count of days and message. */
public class NotificationItem extends NotificationModel {
    private final NotificationKind kind;
    private final int days;
    private final String message;

    public NotificationItem(NotificationKind kind, int days, String message) {
        this.kind = kind;
        this.days = days;
        this.message = message;
    }
}
