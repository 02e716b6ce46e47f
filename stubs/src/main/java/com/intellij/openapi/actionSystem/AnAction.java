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

  public abstract void actionPerformed(AnActionEvent e);
}
