// Stand-in for the host platform: one registry key, to listen to.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.Disposable;

public final class RegistryValue {
  private final String key;

  RegistryValue(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  /** The stand-in's registry values never change once the descriptors are read, so no listener is ever called. */
  public void addListener(RegistryValueListener listener, Disposable parentDisposable) {
  }
}
