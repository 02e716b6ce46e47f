// Stand-in for the host platform: a pointer that gives its object back while it is still valid.
package com.intellij.model;

public interface Pointer<T> {
  /** The object, or null if it is no longer valid. */
  T dereference();
}
