// Stand-in for the host platform: one problem found when a dialog's input is checked.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public final class ValidationInfo {
  public final String message;
  public final JComponent component;
  public boolean warning;

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(String message) {
    this(message, null);
  }

  /** The problem does not stop the dialog from closing with OK. */
  public ValidationInfo asWarning() {
    warning = true;
    return this;
  }

  @Override
  public String toString() {
    return (warning ? "warning: " : "error: ") + message;
  }
}
