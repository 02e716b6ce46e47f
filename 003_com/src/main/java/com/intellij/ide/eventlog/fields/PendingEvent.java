package com.intellij.ide.eventlog.fields;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** An event-log event that was started and is logged when it ends: its action, value and input event. */
public class PendingEvent {
    private final EventLogRecorder recorder;
    private final EventLogAction action;
    private final String value;
    private final FusInputEvent input;

    public PendingEvent(EventLogRecorder recorder, EventLogAction action, String value, FusInputEvent input, long key) {
        this.recorder = recorder;
        this.action = action;
        this.value = value;
        this.input = input;
    }
}
