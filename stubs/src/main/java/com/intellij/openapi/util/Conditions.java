// Stand-in for the host platform: ready-made conditions.
package com.intellij.openapi.util;

public final class Conditions {
  public static Condition<Object> notInstanceOf(Class<?> type) {
    return o -> !type.isInstance(o);
  }
}
