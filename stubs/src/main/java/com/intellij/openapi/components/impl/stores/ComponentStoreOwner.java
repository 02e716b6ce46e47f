// Stand-in for the host platform: a component manager that holds its own component store.
package com.intellij.openapi.components.impl.stores;

public interface ComponentStoreOwner {
  IComponentStore getComponentStore();
}
