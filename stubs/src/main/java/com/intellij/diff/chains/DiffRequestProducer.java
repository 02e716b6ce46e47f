// Stand-in for the host platform: makes one diff request of a chain, when it is shown.
package com.intellij.diff.chains;

public interface DiffRequestProducer {
  String getName();
}
