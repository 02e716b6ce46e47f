// Stand-in for the host platform: whether the new UI is on.
package com.intellij.ui;

public final class ExperimentalUI {
  private ExperimentalUI() {
  }

  /** The stand-in shows the classic UI. */
  public static boolean isNewUI() {
    return false;
  }
}
