// Stand-in for the host platform: a file or folder of a file system.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Path;

public abstract class VirtualFile {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  public abstract String getName();

  /** The path with '/' as separator. */
  public abstract String getPath();

  public String getUrl() {
    return "file://" + getPath();
  }

  public String getPresentableUrl() {
    return getPath().replace('/', java.io.File.separatorChar);
  }

  /** The part of the name after its last dot, or null when there is none. */
  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public byte[] contentsToByteArray() throws IOException {
    return java.nio.file.Files.readAllBytes(toNioPath());
  }

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public boolean exists() {
    return isValid();
  }

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public abstract boolean is(VFileProperty property);

  public abstract Path toNioPath();

  public VirtualFile findChild(String name) {
    for (VirtualFile child : getChildren()) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  /** The file at a '/'-separated path below this one, or null. */
  public VirtualFile findFileByRelativePath(String relativePath) {
    VirtualFile file = this;
    for (String name : relativePath.split("/")) {
      if (name.isEmpty() || name.equals(".")) continue;
      file = name.equals("..") ? file.getParent() : file.findChild(name);
      if (file == null) return null;
    }
    return file;
  }

  public abstract VirtualFile createChildDirectory(Object requestor, String name) throws IOException;

  @Override
  public String toString() {
    return getUrl();
  }
}
