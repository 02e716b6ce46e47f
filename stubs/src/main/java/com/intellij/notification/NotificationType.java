// Stand-in for the host platform: the kind of a notification.
package com.intellij.notification;

public enum NotificationType {
    ERROR
}
