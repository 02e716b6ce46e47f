// Stand-in for the host platform: hears of changes of a project's roots.
package com.intellij.openapi.roots;

import com.intellij.util.messages.Topic;

public interface ModuleRootListener {
  Topic<ModuleRootListener> TOPIC = new Topic<>("module roots changes", ModuleRootListener.class);

  default void beforeRootsChange(ModuleRootEvent event) {
  }

  default void rootsChanged(ModuleRootEvent event) {
  }
}
