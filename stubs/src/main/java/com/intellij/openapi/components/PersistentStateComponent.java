// Stand-in for the host platform: a component whose state the host stores (the stand-in keeps it in memory).
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);
}
