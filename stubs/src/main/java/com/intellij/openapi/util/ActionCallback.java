// Stand-in for the host platform: the result of work that may finish later.
package com.intellij.openapi.util;

public class ActionCallback {
  /** Work that is done already. */
  public static final ActionCallback DONE = new ActionCallback(true);

  private volatile boolean done;

  public ActionCallback() {
    this(false);
  }

  private ActionCallback(boolean done) {
    this.done = done;
  }

  public boolean isDone() {
    return done;
  }

  public ActionCallback setDone() {
    done = true;
    return this;
  }
}
