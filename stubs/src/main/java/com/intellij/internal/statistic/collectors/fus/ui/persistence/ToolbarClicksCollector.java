// Stand-in for the host platform: counts clicks on toolbar actions.
package com.intellij.internal.statistic.collectors.fus.ui.persistence;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;

import java.awt.event.InputEvent;

public final class ToolbarClicksCollector {
  private ToolbarClicksCollector() {
  }

  /** The stand-in collects no usage statistics. */
  public static void record(AnAction action, String place, InputEvent inputEvent, DataContext dataContext) {
  }
}
