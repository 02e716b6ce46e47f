// Stand-in for the host platform: promises.
package org.jetbrains.concurrency;

public final class Promises {
  private Promises() {
  }

  /** A promise that is done with the value. */
  public static <T> Promise<T> resolvedPromise(T value) {
    return new Promise<T>() {
      @Override
      public Promise<T> onSuccess(java.util.function.Consumer<? super T> handler) {
        handler.accept(value);
        return this;
      }
    };
  }
}
