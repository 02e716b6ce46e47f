// Stand-in for the host platform: renaming in the editor; only its switch for balloons without a screen is kept.
package com.intellij.refactoring.rename.inplace;

public abstract class InplaceRefactoring {
  private static volatile boolean ourShowBalloonInHeadlessMode;

  /** Whether the refactoring's hint balloon is shown even without a screen (for a remote client to show it). */
  public static void setShowBalloonInHeadlessMode(boolean show) {
    ourShowBalloonInHeadlessMode = show;
  }
}
