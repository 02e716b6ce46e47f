// Stand-in for the host platform: whether a screen reader is in use.
package com.intellij.util.ui.accessibility;

public final class ScreenReader {
  private ScreenReader() {
  }

  /** The stand-in supports no screen reader. */
  public static boolean isActive() {
    return false;
  }
}
