package com.intellij.ide.eventlog.fields;

/** The context an event-log event is logged in. */
public class EventContext {
}
