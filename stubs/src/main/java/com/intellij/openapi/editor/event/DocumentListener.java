// Stand-in for the host platform: hears of changes to a document.
package com.intellij.openapi.editor.event;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
  default void documentChanged(DocumentEvent event) {
  }
}
