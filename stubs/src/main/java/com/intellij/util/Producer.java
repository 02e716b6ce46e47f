// Stand-in for the host platform: makes a value on request.
package com.intellij.util;

public interface Producer<T> {
  T produce();
}
