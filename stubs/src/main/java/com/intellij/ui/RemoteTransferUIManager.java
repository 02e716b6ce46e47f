// Stand-in for the host platform: which components are shown to a client as controls rather than as pixels.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public final class RemoteTransferUIManager {
  private static final String FORBID_KEY = "RemoteTransferUIManager.forbidBeControlizationInLux";
  private static final String WELL_KEY = "RemoteTransferUIManager.wellBeControlizable";

  /** Whether the component asks (by client property) to be drawn as pixels even where it could be a control. */
  public static boolean isBeControlizationForbiddenInLux(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(FORBID_KEY));
  }

  /** Whether the editor's component asks to be drawn as pixels. */
  public static boolean isBeControlizationForbiddenInLux(Editor editor) {
    return editor instanceof com.intellij.openapi.editor.impl.EditorImpl impl && isBeControlizationForbiddenInLux(impl.getComponent());
  }

  /** Whether the component says (by client property) that it converts well into a control. */
  public static boolean isWellBeControlizable(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(WELL_KEY));
  }
}
