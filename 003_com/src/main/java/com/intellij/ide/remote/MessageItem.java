package com.intellij.ide.remote;

/** A licence notice that is only a message. */
public class MessageItem extends NotificationModel {
    private final String message;

    public MessageItem(String message) {
        this.message = message;
    }
}
