// Stand-in for the host platform: the type of a file, known by its name.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();
}
