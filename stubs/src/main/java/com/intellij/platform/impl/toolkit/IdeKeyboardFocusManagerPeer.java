// Stand-in for the host platform: focus delivery of the remote development host's toolkit.
package com.intellij.platform.impl.toolkit;

import java.awt.Component;
import java.awt.event.FocusEvent;

public final class IdeKeyboardFocusManagerPeer {
  /** Moves focus to the lightweight child; the stand-in's toolkit has no focus peer, so it moves none. */
  public static boolean deliverFocus(Component currentOwner, Component lightweightChild, Component heavyweight, boolean temporary,
                                     boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
    return false;
  }
}
