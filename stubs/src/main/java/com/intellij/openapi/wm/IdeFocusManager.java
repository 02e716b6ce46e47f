// Stand-in for the host platform: the IDE's view of keyboard focus.
package com.intellij.openapi.wm;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class IdeFocusManager {
  private static final IdeFocusManager ourGlobal = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return ourGlobal;
  }

  public Component getFocusOwner() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** Moves focus to the default component of the focused frame; the stand-in shows no frame, so it does nothing. */
  public void requestDefaultFocus(boolean forced) {
  }
}
