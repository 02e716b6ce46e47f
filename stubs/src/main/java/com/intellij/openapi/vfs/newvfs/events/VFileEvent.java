// Stand-in for the host platform: one change of the file system.
package com.intellij.openapi.vfs.newvfs.events;

public abstract class VFileEvent {
  private final Object myRequestor;

  protected VFileEvent(Object requestor) {
    myRequestor = requestor;
  }

  public Object getRequestor() {
    return myRequestor;
  }

  public abstract String getPath();
}
