// Stand-in for the host platform: shows the diffs of a changes view's changes, one of them current.
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.impl.DiffEditorViewer;

import java.util.List;

public abstract class ChangeViewDiffRequestProcessor implements DiffEditorViewer {
  /** A change as the processor lists it. */
  public abstract static class Wrapper {
  }

  public abstract List<Wrapper> iterateAllChanges();

  public abstract Wrapper getCurrentChange();

  /** The viewer of the current change, or null while none is shown. */
  public abstract FrameDiffTool.DiffViewer getActiveViewer();
}
