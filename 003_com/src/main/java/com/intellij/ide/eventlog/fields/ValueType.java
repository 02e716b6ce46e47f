package com.intellij.ide.eventlog.fields;

/** The type of a value logged with an event-log event. */
public class ValueType {
}
