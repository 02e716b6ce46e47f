// Stand-in for the host platform: copies settings beans.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
  /** Copies the public non-static fields of one bean into another of the same class. */
  public static <T> void copyBean(T from, T to) {
    for (Field field : from.getClass().getFields()) {
      if (Modifier.isStatic(field.getModifiers())) continue;
      try {
        field.setAccessible(true);
        field.set(to, field.get(from));
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
