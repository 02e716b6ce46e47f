// Stand-in for the host platform: the common messages; the stand-in has no bundle of them, so a message is its key.
package com.intellij;

public final class CommonBundle {
  private CommonBundle() {
  }

  public static String message(String key, Object... params) {
    return key;
  }
}
