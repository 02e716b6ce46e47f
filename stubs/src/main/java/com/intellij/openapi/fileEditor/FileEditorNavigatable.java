// Stand-in for the host platform: a place in a file that an editor can be opened at.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public interface FileEditorNavigatable extends Navigatable {
  VirtualFile getFile();
}
