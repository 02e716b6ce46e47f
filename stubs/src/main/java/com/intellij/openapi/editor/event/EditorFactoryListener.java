// Stand-in for the host platform: hears of editors made and released (an extension, "editorFactoryListener").
package com.intellij.openapi.editor.event;

public interface EditorFactoryListener {
  default void editorCreated(EditorFactoryEvent event) {
  }
}
