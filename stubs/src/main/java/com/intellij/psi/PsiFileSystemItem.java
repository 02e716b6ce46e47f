// Stand-in for the host platform: a parsed file or a folder.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  /** The file or folder this one stands for, or null for one only in memory. */
  default VirtualFile getVirtualFile() {
    return null;
  }
}
