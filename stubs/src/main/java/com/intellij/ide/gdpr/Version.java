// Stand-in for the host platform: the version of an end-user agreement.
package com.intellij.ide.gdpr;

public final class Version {
  public static final Version UNKNOWN = new Version();

  /** Whether no version is known (the agreement was never accepted). */
  public boolean isUnknown() {
    return this == UNKNOWN;
  }
}
