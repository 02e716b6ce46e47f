// Stand-in for the host platform: the popup factory's keys.
package com.intellij.ui.popup;

import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.util.Key;

public final class PopupFactoryImpl {
  /** Editor user data: the position a popup for the editor is anchored at. */
  public static final Key<VisualPosition> ANCHOR_POPUP_POSITION = Key.create("popup.anchor.position");

  private PopupFactoryImpl() {
  }
}
