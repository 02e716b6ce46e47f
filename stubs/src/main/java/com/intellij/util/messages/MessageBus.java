// Stand-in for the host platform: delivers messages in memory to the subscribers of a topic.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public interface MessageBus {
  /** A publisher whose calls reach every subscriber and every listener declared for the topic, at once. */
  <L> L syncPublisher(Topic<L> topic);

  MessageBusConnection connect();

  /** A connection that ends when the given parent is disposed. */
  MessageBusConnection connect(Disposable parentDisposable);
}
