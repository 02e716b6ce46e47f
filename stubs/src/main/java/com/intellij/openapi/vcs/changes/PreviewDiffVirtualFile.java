// Stand-in for the host platform: a file for a changes view's diff preview.
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.editor.DiffViewerVirtualFile;

public class PreviewDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffPreviewProvider myProvider;

  public PreviewDiffVirtualFile(DiffPreviewProvider provider, String name) {
    super(name);
    myProvider = provider;
  }

  public DiffPreviewProvider getProvider() {
    return myProvider;
  }
}
