// Stand-in for the host platform: work that changes the model, run on the EDT (the stand-in has no lock of its own).
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;

import java.util.concurrent.atomic.AtomicReference;

public final class WriteAction {
  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    action.run();
  }

  /** Runs the computation on the EDT and waits for its value. */
  @SuppressWarnings("unchecked")
  public static <T, E extends Throwable> T computeAndWait(ThrowableComputable<T, E> computation) throws E {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Throwable> failure = new AtomicReference<>();
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        result.set(computation.compute());
      }
      catch (Throwable t) {
        failure.set(t);
      }
    });
    if (failure.get() != null) throw (E)failure.get();
    return result.get();
  }

  @FunctionalInterface
  public interface ThrowableComputable<T, E extends Throwable> {
    T compute() throws E;
  }
}
