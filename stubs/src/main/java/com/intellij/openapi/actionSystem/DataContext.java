// Stand-in for the host platform: the values an action or popup works with, by key.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  <T> T getData(DataKey<T> key);
}
