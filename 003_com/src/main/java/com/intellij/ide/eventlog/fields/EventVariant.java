package com.intellij.ide.eventlog.fields;

/** A variant of an event-log event. */
public class EventVariant {
}
