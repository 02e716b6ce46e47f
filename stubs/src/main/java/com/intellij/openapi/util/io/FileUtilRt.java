// Stand-in for the host platform: file helpers.
package com.intellij.openapi.util.io;

public final class FileUtilRt {
  /** Files larger than this (20 MB) are too large to open in an editor. */
  public static final int LARGE_FOR_CONTENT_LOADING = 20 * 1024 * 1024;

  private FileUtilRt() {
  }

  public static boolean isTooLarge(long len) {
    return len > LARGE_FOR_CONTENT_LOADING;
  }
}
