// Stand-in for the host platform: a pointer to a file that stays usable while the file may go away.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;

public interface VirtualFilePointer {
  /** The file, or null once it is gone or the pointer is released. */
  VirtualFile getFile();
}
