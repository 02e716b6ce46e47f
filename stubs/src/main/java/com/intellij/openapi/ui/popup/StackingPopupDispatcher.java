// Stand-in for the host platform: keeps the popups shown, the latest on top, for their keyboard and mouse handling.
package com.intellij.openapi.ui.popup;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher ourInstance = new StackingPopupDispatcher();
  private final Deque<JBPopup> myStack = new ConcurrentLinkedDeque<>();

  public static StackingPopupDispatcher getInstance() {
    return ourInstance;
  }

  public void onPopupShown(JBPopup popup) {
    myStack.push(popup);
  }

  public void onPopupHidden(JBPopup popup) {
    myStack.remove(popup);
  }
}
