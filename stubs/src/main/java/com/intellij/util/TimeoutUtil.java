// Stand-in for the host platform: timing helpers.
package com.intellij.util;

public final class TimeoutUtil {
  /** Runs the work and gives how long it took, in milliseconds. */
  public static <E extends Throwable> long measureExecutionTime(ThrowableRunnable<E> runnable) throws E {
    long start = System.nanoTime();
    runnable.run();
    return (System.nanoTime() - start) / 1_000_000;
  }
}
