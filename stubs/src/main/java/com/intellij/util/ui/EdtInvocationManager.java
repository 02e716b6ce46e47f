// Stand-in for the host platform: how code is run on the event dispatch thread; another manager may be set in its place.
package com.intellij.util.ui;

import javax.swing.SwingUtilities;

public class EdtInvocationManager {
  private static volatile EdtInvocationManager ourInstance = new EdtInvocationManager();

  public static EdtInvocationManager getInstance() {
    return ourInstance;
  }

  /** Sets the manager and gives the one it replaces. */
  public static EdtInvocationManager setEdtInvocationManager(EdtInvocationManager manager) {
    EdtInvocationManager previous = ourInstance;
    ourInstance = manager;
    return previous;
  }

  public void invokeLater(Runnable task) {
    SwingUtilities.invokeLater(task);
  }

  /** Runs the task on the event dispatch thread and waits for it; runs it at once when already there. */
  public static void invokeAndWaitIfNeeded(Runnable task) {
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(task);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
  }
}
