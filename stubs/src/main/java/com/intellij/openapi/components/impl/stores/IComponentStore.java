// Stand-in for the host platform: the store that keeps the state of settings components.
package com.intellij.openapi.components.impl.stores;

import java.util.Set;

public interface IComponentStore {
  /** Loads the state of the named components again from their storage. */
  void reloadStates(Set<String> componentNames);
}
