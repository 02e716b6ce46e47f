// Stand-in for the host platform: an editor made or released by the editor factory.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;

public class EditorFactoryEvent {
  private final EditorFactory myFactory;
  private final Editor myEditor;

  public EditorFactoryEvent(EditorFactory factory, Editor editor) {
    myFactory = factory;
    myEditor = editor;
  }

  public EditorFactory getFactory() {
    return myFactory;
  }

  public Editor getEditor() {
    return myEditor;
  }
}
