// Stand-in for the host platform: an editor tab's content for a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor extends com.intellij.openapi.util.UserDataHolder {
  /** The component the editor shows its content in; null for an editor without one. */
  default javax.swing.JComponent getComponent() {
    return null;
  }

  default VirtualFile getFile() {
    return null;
  }
}
