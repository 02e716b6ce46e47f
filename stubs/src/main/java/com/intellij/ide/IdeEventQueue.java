// Stand-in for the host platform: the IDE's event queue.
package com.intellij.ide;

import java.awt.AWTEvent;
import java.awt.EventQueue;

public class IdeEventQueue extends EventQueue {
  private static final IdeEventQueue ourInstance = new IdeEventQueue();

  public static IdeEventQueue getInstance() {
    return ourInstance;
  }

  /** Delivers the event to its source at once. */
  @Override
  public void dispatchEvent(AWTEvent event) {
    super.dispatchEvent(event);
  }
}
