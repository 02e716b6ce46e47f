// Stand-in for the host platform: the values an action or popup works with, by key.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  /** The value under the data id, or null. */
  Object getData(String dataId);

  @SuppressWarnings("unchecked")
  default <T> T getData(DataKey<T> key) {
    return (T)getData(key.getName());
  }
}
