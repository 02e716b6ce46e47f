// Stand-in for the host platform: handles a value; false stops the walk it is called from.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
