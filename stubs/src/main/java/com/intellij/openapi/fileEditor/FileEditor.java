// Stand-in for the host platform: an editor tab's content for a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor {
  default VirtualFile getFile() {
    return null;
  }
}
