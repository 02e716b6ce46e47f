// Stand-in for the host platform: a file system, known by the protocol of its URLs.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
  public abstract String getProtocol();
}
