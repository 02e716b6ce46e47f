// Stand-in for the host platform: visits files; false stops the walk.
package com.intellij.openapi.vfs;

@FunctionalInterface
public interface ContentIterator {
  boolean processFile(VirtualFile fileOrDir);
}
