// Stand-in for the host platform: a user action.
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;

public abstract class AnAction {
  private final Supplier<String> myText;

  protected AnAction() {
    this(() -> null);
  }

  protected AnAction(Supplier<String> dynamicText) {
    myText = dynamicText;
  }

  public String getTemplateText() {
    return myText.get();
  }

  /** Sets the event's presentation (enabled, visible, text) before the action is shown or performed. */
  public void update(AnActionEvent e) {
  }

  /** The thread [update] runs on. */
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public abstract void actionPerformed(AnActionEvent e);
}
