package com.intellij.ide.eventlog.fields;

/** Filters the data of an event-log event before it is logged. */
public class EventFilter {
}
