// Stand-in for the host platform: an extension point, whose extensions are read from the plugin descriptors.
package com.intellij.openapi.extensions;

import host.HostApplication;

import java.util.List;

public final class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return name;
  }

  /** The first extension that the predicate accepts, or null; an extension that fails the predicate is logged and skipped. */
  public T findFirstSafe(java.util.function.Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      try {
        if (predicate.test(extension)) return extension;
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
    return null;
  }

  /** The first non-null result of the function over the extensions, or null; an extension that fails is logged and skipped. */
  public <R> R computeSafeIfAny(java.util.function.Function<? super T, ? extends R> function) {
    for (T extension : getExtensionList()) {
      try {
        R result = function.apply(extension);
        if (result != null) return result;
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    return (List<T>)HostApplication.getInstance().getExtensions(name);
  }
}
