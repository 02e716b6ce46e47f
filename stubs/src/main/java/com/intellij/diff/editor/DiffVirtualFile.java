// Stand-in for the host platform: a diff file of the kind an editor tab opens for diffs.
package com.intellij.diff.editor;

public abstract class DiffVirtualFile extends DiffViewerVirtualFile {
  protected DiffVirtualFile(String name) {
    super(name);
  }
}
