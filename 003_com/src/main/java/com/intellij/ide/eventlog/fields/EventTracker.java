package com.intellij.ide.eventlog.fields;

/** Tracks the events of one event-log recorder. */
public class EventTracker {
    private final EventLogRecorder recorder;

    public EventTracker(EventLogRecorder recorder, long key) {
        this.recorder = recorder;
    }
}
