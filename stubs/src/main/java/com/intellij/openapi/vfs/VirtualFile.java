// Stand-in for the host platform: a file or folder of a file system.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Path;

public abstract class VirtualFile extends com.intellij.openapi.util.UserDataHolderBase {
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

  public boolean is(VFileProperty property) {
    return false;
  }

  /** The file's path on the local disk; a file of another file system has none. */
  public Path toNioPath() {
    throw new UnsupportedOperationException("Not a local file: " + getUrl());
  }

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

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    throw new IOException("Cannot create " + name + " in " + getUrl());
  }

  public abstract VirtualFileSystem getFileSystem();

  /** The path with links resolved; the stand-in's files have none, so it is the path. */
  public String getCanonicalPath() {
    return getPath();
  }

  public long getLength() {
    try {
      return contentsToByteArray().length;
    }
    catch (IOException e) {
      return 0;
    }
  }

  public boolean isWritable() {
    return false;
  }

  public long getModificationStamp() {
    return 0;
  }

  public long getTimeStamp() {
    return 0;
  }

  /** Brings the file up to date with its file system; the stand-in's files are always current. */
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }

  public void rename(Object requestor, String newName) throws IOException {
    throw new IOException("Cannot rename " + getUrl());
  }

  public java.io.InputStream getInputStream() throws IOException {
    return new java.io.ByteArrayInputStream(contentsToByteArray());
  }

  public java.io.OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    throw new IOException("Cannot write " + getUrl());
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp) throws IOException {
    setBinaryContent(content, newModificationStamp, newTimeStamp, this);
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp, Object requestor) throws IOException {
    try (java.io.OutputStream out = getOutputStream(requestor, newModificationStamp, newTimeStamp)) {
      out.write(content);
    }
  }

  @Override
  public String toString() {
    return getUrl();
  }
}
