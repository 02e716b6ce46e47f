// Stand-in for the host platform: where the mouse is, as the remote development host's toolkit knows it.
package com.intellij.platform.impl.toolkit;

import java.awt.Component;

public final class IdeMouseInfoPeer {
  /** The component under the client's mouse; the stand-in tracks no mouse, so none. */
  public static Component getComponentUnderCursor() {
    return null;
  }
}
