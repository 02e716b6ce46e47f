// Stand-in for the host platform: a change of one property (name, writability, ...) of a file.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;

  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    super(requestor);
    myFile = file;
  }

  @Override
  public String getPath() {
    return myFile.getPath();
  }
}
