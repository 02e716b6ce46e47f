// Stand-in for the host platform: a file for a chain of diffs.
package com.intellij.diff.editor;

import com.intellij.diff.chains.DiffRequestChain;
import com.intellij.diff.chains.DiffRequestProducer;

import java.util.List;

public class ChainDiffVirtualFile extends DiffVirtualFileWithProducers {
  private final DiffRequestChain myChain;

  public ChainDiffVirtualFile(DiffRequestChain chain, String name) {
    super(name);
    myChain = chain;
  }

  public DiffRequestChain getChain() {
    return myChain;
  }

  @Override
  public List<? extends DiffRequestProducer> collectDiffProducers(boolean selectedOnly) {
    return myChain.getRequests();
  }
}
