// Stand-in for the host platform: a folder of parsed files.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
  default PsiFile[] getFiles() {
    return PsiFile.EMPTY_ARRAY;
  }
}
