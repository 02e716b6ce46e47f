// Stand-in for the host platform: the setting of the new UI; the stand-in has only the classic UI, so an override is ignored.
package com.intellij.ui;

public final class NewUiValue {
  private NewUiValue() {
  }

  /** Uses the new UI (or not) for this remote development session only. */
  public static void overrideNewUiForOneRemDevSession(boolean newUi) {
  }
}
