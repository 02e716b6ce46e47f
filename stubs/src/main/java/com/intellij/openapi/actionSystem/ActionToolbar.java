// Stand-in for the host platform: a toolbar of actions.
package com.intellij.openapi.actionSystem;

import java.awt.Component;
import java.awt.Dimension;

public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  /** Updates the toolbar's actions now. */
  void updateActionsImmediately();

  /** The toolbar that holds the component, or null. */
  static ActionToolbar findToolbarBy(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof ActionToolbar) return (ActionToolbar)c;
    }
    return null;
  }
}
