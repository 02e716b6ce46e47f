// Stand-in for the host platform: reflection helpers.
package com.intellij.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class ReflectionUtil {
  private ReflectionUtil() {
  }

  /** A proxy of the given interface whose calls go to the handler. */
  public static Object proxy(Class<?> type, InvocationHandler handler) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
  }
}
