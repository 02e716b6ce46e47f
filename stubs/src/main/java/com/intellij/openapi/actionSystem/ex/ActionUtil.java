// Stand-in for the host platform: updating and performing actions.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public final class ActionUtil {
  private ActionUtil() {
  }

  /** Updates the action for the event; whether it is then enabled (the stand-in has no dumb mode). */
  public static boolean lastUpdateAndCheckDumb(AnAction action, AnActionEvent e, boolean visibilityMatters) {
    action.update(e);
    return e.getPresentation().isEnabled() && (!visibilityMatters || e.getPresentation().isVisible());
  }

  /** Performs the action through the runnable (the stand-in has no dumb mode and no listeners to call). */
  public static void performDumbAwareWithCallbacks(AnAction action, AnActionEvent event, Runnable performRunnable) {
    performRunnable.run();
  }
}
