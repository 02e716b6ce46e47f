// Stand-in for the host platform: a file only in memory, with a name and a text.
package com.intellij.testFramework;

import com.intellij.openapi.vfs.VFileProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import java.nio.file.Path;

public class LightVirtualFile extends VirtualFile {
  private final String name;
  private final CharSequence content;

  public LightVirtualFile(String name, CharSequence content) {
    this.name = name;
    this.content = content;
  }

  public CharSequence getContent() {
    return content;
  }

  @Override
  public String getName() {
    return name;
  }

  /** The file system of files only in memory. */
  private static final VirtualFileSystem MEMORY_FILE_SYSTEM = new VirtualFileSystem() {
    @Override
    public String getProtocol() {
      return "mock";
    }
  };

  @Override
  public VirtualFileSystem getFileSystem() {
    return MEMORY_FILE_SYSTEM;
  }

  @Override
  public String getPath() {
    return "/" + name;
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

  @Override
  public Path toNioPath() {
    throw new UnsupportedOperationException("A file only in memory is not on disk: " + name);
  }
}
