// Stand-in for the host platform: names of the files states are stored in.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  /** The project's own, unshared settings file. */
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
}
