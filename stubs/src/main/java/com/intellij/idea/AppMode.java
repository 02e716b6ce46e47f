// Stand-in for the host platform: how the product was started.
package com.intellij.idea;

public final class AppMode {
  /** Whether the product runs as a remote development host; the stand-in's launcher starts none. */
  public static boolean isRemoteDevHost() {
    return false;
  }
}
