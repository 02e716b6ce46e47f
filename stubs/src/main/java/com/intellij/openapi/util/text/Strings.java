// Stand-in for the host platform: helpers over strings.
package com.intellij.openapi.util.text;

public final class Strings {
  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }
}
