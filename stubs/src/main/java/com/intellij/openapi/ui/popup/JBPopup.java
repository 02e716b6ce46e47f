// Stand-in for the host platform: a popup.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;

public interface JBPopup extends Disposable {
  boolean isVisible();

  boolean isDisposed();

  void cancel();
}
