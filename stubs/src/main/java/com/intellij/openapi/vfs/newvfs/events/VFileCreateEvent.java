// Stand-in for the host platform: a file or folder about to be made.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;
  private final boolean myDirectory;

  public VFileCreateEvent(Object requestor, VirtualFile parent, String childName, boolean isDirectory) {
    super(requestor);
    myParent = parent;
    myChildName = childName;
    myDirectory = isDirectory;
  }

  public VirtualFile getParent() {
    return myParent;
  }

  public String getChildName() {
    return myChildName;
  }

  public boolean isDirectory() {
    return myDirectory;
  }

  @Override
  public String getPath() {
    return myParent.getPath() + "/" + myChildName;
  }
}
