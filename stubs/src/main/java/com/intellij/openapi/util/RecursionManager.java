// Stand-in for the host platform: stops a computation from entering itself again on the same thread.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

public final class RecursionManager {
  private static final ThreadLocal<Set<Object>> ourInProgress = ThreadLocal.withInitial(HashSet::new);

  /** The computation's result, or null when the key is being computed already on this thread. */
  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    Set<Object> inProgress = ourInProgress.get();
    if (!inProgress.add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      inProgress.remove(key);
    }
  }
}
