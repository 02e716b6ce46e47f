// Stand-in for the host platform: the editors' completion lists; the stand-in shows none.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public final class LookupManager {
  /** The completion list shown in the editor, or null. */
  public static Lookup getActiveLookup(Editor editor) {
    return null;
  }
}
