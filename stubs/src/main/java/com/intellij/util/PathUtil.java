// Stand-in for the host platform: paths as strings.
package com.intellij.util;

public final class PathUtil {
  private PathUtil() {
  }

  /** The last name of a '/' or '\\' separated path. */
  public static String getFileName(String path) {
    String trimmed = path.endsWith("/") || path.endsWith("\\") ? path.substring(0, path.length() - 1) : path;
    return trimmed.substring(Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\')) + 1);
  }
}
