// Stand-in for the host platform: the input event a usage-statistics event was caused by.
package com.intellij.internal.statistic.eventLog.events;

public class FusInputEvent {
  /** The statistics input event of a Swing action event. */
  public static FusInputEvent from(java.awt.event.ActionEvent event) {
    return new FusInputEvent();
  }
}
