// Stand-in for the host platform: a diff preview that a chain of diffs backs.
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.chains.DiffRequestChain;

public interface ChainBackedDiffPreviewProvider extends DiffPreviewProvider {
  DiffRequestChain createDiffRequestChain();
}
