package com.intellij.ide.eventlog.fields;

/** The action an event-log event is about. */
public class EventLogAction {
}
