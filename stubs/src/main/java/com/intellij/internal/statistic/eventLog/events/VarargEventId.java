// Stand-in for the host platform: a usage-statistics event with any number of fields.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

public class VarargEventId {
  /** Logs the event with the given field values; the stand-in's host collects no statistics. */
  public void log(List<?> pairs) {
  }
}
