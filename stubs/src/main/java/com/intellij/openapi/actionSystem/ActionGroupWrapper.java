// Stand-in for the host platform: a group that shows another group under its own presentation.
package com.intellij.openapi.actionSystem;

public class ActionGroupWrapper extends ActionGroup {
  private final ActionGroup myDelegate;

  public ActionGroupWrapper(ActionGroup delegate) {
    myDelegate = delegate;
  }

  public ActionGroup getDelegate() {
    return myDelegate;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    myDelegate.actionPerformed(e);
  }
}
