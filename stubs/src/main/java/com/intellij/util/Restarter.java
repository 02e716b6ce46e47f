// Stand-in for the host platform: how the IDE starts itself again; it keeps the arguments for the next start.
package com.intellij.util;

import java.util.List;

public final class Restarter {
  private static volatile List<String> ourMainAppArgs = List.of();

  private Restarter() {
  }

  /** The arguments the IDE gets when it starts again. */
  public static void setMainAppArgs(List<String> args) {
    ourMainAppArgs = List.copyOf(args);
  }

  public static List<String> getMainAppArgs() {
    return ourMainAppArgs;
  }
}
