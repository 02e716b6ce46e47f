// Stand-in for the host platform: a chain of given diff requests or producers.
package com.intellij.diff.chains;

import com.intellij.diff.requests.DiffRequest;

import java.util.List;

public class SimpleDiffRequestChain implements DiffRequestChain {
  private final List<? extends DiffRequestProducer> myProducers;

  public SimpleDiffRequestChain(DiffRequest request) {
    this(List.of(new DiffRequestProducer() {
      @Override
      public String getName() {
        return request.getTitle();
      }
    }));
  }

  private SimpleDiffRequestChain(List<? extends DiffRequestProducer> producers) {
    myProducers = List.copyOf(producers);
  }

  public static SimpleDiffRequestChain fromProducers(List<? extends DiffRequestProducer> producers) {
    return new SimpleDiffRequestChain(producers);
  }

  @Override
  public List<? extends DiffRequestProducer> getRequests() {
    return myProducers;
  }
}
