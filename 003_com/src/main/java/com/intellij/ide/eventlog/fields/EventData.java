package com.intellij.ide.eventlog.fields;

/** The data of one event-log event, its fields added one by one. */
public class EventData {
}
