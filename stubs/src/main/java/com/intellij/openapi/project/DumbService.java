// Stand-in for the host platform: indexing ("dumb") mode; whether something works while it is on.
package com.intellij.openapi.project;

public final class DumbService {
  private DumbService() {
  }

  /** Whether the object works in dumb mode: it is marked DumbAware. */
  public static boolean isDumbAware(Object o) {
    return o instanceof DumbAware;
  }
}
