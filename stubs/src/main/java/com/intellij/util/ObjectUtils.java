// Stand-in for the host platform: small helpers over objects.
package com.intellij.util;

public final class ObjectUtils {
  /** The object as the type, or null when it is not one. */
  public static <T> T tryCast(Object obj, Class<T> type) {
    return type.isInstance(obj) ? type.cast(obj) : null;
  }
}
