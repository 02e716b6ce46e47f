// Stand-in for the host platform: a file for one diff request.
package com.intellij.diff.editor;

import com.intellij.diff.requests.DiffRequest;

public class SimpleDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffRequest myRequest;

  public SimpleDiffVirtualFile(DiffRequest request) {
    super(request.getTitle());
    myRequest = request;
  }

  public DiffRequest getRequest() {
    return myRequest;
  }
}
