// Stand-in for the host platform: a property a file may have.
package com.intellij.openapi.vfs;

public enum VFileProperty {
  SYMLINK
}
