// Stand-in for the host platform: splitting an editor tab.
package com.intellij.ide.actions;

import com.intellij.openapi.util.Key;

public final class SplitAction {
  /** Set to true on a file whose editor tab may not be split. */
  public static final Key<Boolean> FORBID_TAB_SPLIT = Key.create("SplitActionForbidTabSplit");

  private SplitAction() {
  }
}
