// Stand-in for the host platform: the IDE's start; the stand-in's launcher runs no initial start to wait for.
package com.intellij.platform.ide.bootstrap;

import kotlinx.coroutines.CompletableDeferred;

public final class StartupUtil {
  /** Completed when the IDE's initial start is done; null where there is none. */
  public static volatile CompletableDeferred<Object> isInitialStart;

  private StartupUtil() {
  }
}
