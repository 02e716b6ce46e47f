// Stand-in for the host platform: the result of work that may not be done yet.
package org.jetbrains.concurrency;

import java.util.function.Consumer;

public interface Promise<T> {
  /** Calls the handler with the result once the work is done. */
  Promise<T> onSuccess(Consumer<? super T> handler);
}
