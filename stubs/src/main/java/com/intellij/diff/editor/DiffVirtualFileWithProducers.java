// Stand-in for the host platform: a file for the diffs that its producers make.
package com.intellij.diff.editor;

import com.intellij.diff.chains.DiffRequestProducer;

import java.util.List;

public abstract class DiffVirtualFileWithProducers extends DiffVirtualFile {
  protected DiffVirtualFileWithProducers(String name) {
    super(name);
  }

  /** The producers of the diffs (only the selected ones if asked), or null if there are none. */
  public abstract List<? extends DiffRequestProducer> collectDiffProducers(boolean selectedOnly);
}
