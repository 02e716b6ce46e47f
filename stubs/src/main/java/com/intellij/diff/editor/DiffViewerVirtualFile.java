// Stand-in for the host platform: a file (only in memory) that an editor tab shows a diff for.
package com.intellij.diff.editor;

import com.intellij.openapi.vfs.VFileProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.IOException;
import java.nio.file.Path;

public abstract class DiffViewerVirtualFile extends VirtualFile {
  /** The file system of diff files, which are only in memory. */
  private static final VirtualFileSystem DIFF_FILE_SYSTEM = new VirtualFileSystem() {
    @Override
    public String getProtocol() {
      return "diff";
    }
  };

  private final String myName;

  protected DiffViewerVirtualFile(String name) {
    myName = name;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public VirtualFileSystem getFileSystem() {
    return DIFF_FILE_SYSTEM;
  }

  @Override
  public String getPath() {
    return myName;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public boolean is(VFileProperty property) {
    return false;
  }

  /** A diff file is only in memory: it has no path on disk. */
  @Override
  public Path toNioPath() {
    throw new UnsupportedOperationException("A diff file is not on disk: " + myName);
  }

  @Override
  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    throw new IOException("A diff file has no children: " + myName);
  }
}
