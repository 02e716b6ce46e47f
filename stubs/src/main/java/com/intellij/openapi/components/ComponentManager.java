// Stand-in for the host platform: the application or a project, holding services and a message bus.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.util.messages.MessageBus;

public interface ComponentManager extends Disposable {
  /** The service registered for (or declared as a light service by) the class, created once; null if there is none. */
  <T> T getService(Class<T> serviceClass);

  /** The service if it was created already. */
  <T> T getServiceIfCreated(Class<T> serviceClass);

  MessageBus getMessageBus();

  boolean isDisposed();
}
