// Stand-in for the host platform: hears of file changes before they are made.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

@FunctionalInterface
public interface AsyncFileListener {
  /** What to do around the changes, or null when they don't matter to this listener. */
  ChangeApplier prepareChange(List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void beforeVfsChange() {
    }

    default void afterVfsChange() {
    }
  }
}
