// Stand-in for the host platform: deleting PSI elements.
package com.intellij.ide.util;

import com.intellij.ide.DeleteProvider;

public final class DeleteHandler {
  private DeleteHandler() {
  }

  /** Deletes the PSI elements of the data context. */
  public static class DefaultDeleteProvider implements DeleteProvider {
  }
}
