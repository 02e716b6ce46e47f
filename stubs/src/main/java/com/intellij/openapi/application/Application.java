// Stand-in for the host platform: the application.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public interface Application extends ComponentManager {
  boolean isUnitTestMode();

  boolean isHeadlessEnvironment();

  boolean isDispatchThread();

  void invokeLater(Runnable runnable);

  void invokeAndWait(Runnable runnable);

  /** Runs the action under the write lock; the stand-in has no lock, so it runs the action at once. */
  default void runWriteAction(Runnable action) {
    action.run();
  }

  /** Restarts the application; the stand-in cannot start itself again, so it does nothing. */
  default void restart() {
  }

  /** Exits the application; the stand-in cannot end its host from here, so it does nothing. */
  default void exit() {
  }

  /** Exits the application (forced, confirmed, restarting or not); as {@link #exit()}, the stand-in does nothing. */
  default void exit(boolean force, boolean exitConfirmed, boolean restart) {
  }

  /** Runs the action on a pooled (background) thread. */
  default java.util.concurrent.Future<?> executeOnPooledThread(Runnable action) {
    return java.util.concurrent.CompletableFuture.runAsync(action);
  }

  /** The stand-in's EDT runs under any modality, so the state changes nothing. */
  default void invokeLater(Runnable runnable, ModalityState state) {
    invokeLater(runnable);
  }
}
