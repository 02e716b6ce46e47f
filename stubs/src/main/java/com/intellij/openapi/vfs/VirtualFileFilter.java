// Stand-in for the host platform: which files a walk enters.
package com.intellij.openapi.vfs;

@FunctionalInterface
public interface VirtualFileFilter {
  boolean accept(VirtualFile file);
}
