// Stand-in for the host platform: what shows a dialog wrapper.
package com.intellij.openapi.ui;

import java.util.concurrent.CompletableFuture;

public abstract class DialogWrapperPeer {
  /** Shows the dialog; the future completes when the dialog is closed. */
  public abstract CompletableFuture<?> show();
}
