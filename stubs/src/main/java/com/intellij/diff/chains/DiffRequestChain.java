// Stand-in for the host platform: diffs shown one after another (such as the changes of a commit).
package com.intellij.diff.chains;

import java.util.List;

public interface DiffRequestChain {
  List<? extends DiffRequestProducer> getRequests();
}
