// Stand-in for the host platform: makes editors (here without a window).
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public final class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  /** A new editor for the current client, announced to the registered editor factory listeners. */
  public Editor createEditor(Document document, Project project) {
    Editor editor = new com.intellij.openapi.editor.impl.EditorImpl(document, project);
    editor.putUserData(ClientEditorManager.CLIENT_ID, com.intellij.codeWithMe.ClientId.Companion.getCurrent());
    if (com.intellij.openapi.application.ApplicationManager.getApplication() != null) {
      com.intellij.openapi.extensions.ExtensionPointName<com.intellij.openapi.editor.event.EditorFactoryListener> listeners =
        com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.editorFactoryListener");
      for (com.intellij.openapi.editor.event.EditorFactoryListener listener : listeners.getExtensionList()) {
        listener.editorCreated(new com.intellij.openapi.editor.event.EditorFactoryEvent(this, editor));
      }
    }
    return editor;
  }
}
