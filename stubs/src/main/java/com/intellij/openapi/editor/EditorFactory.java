// Stand-in for the host platform: makes editors (here without a window).
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public final class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  public Editor createEditor(Document document, Project project) {
    return new com.intellij.openapi.editor.impl.EditorImpl(document, project);
  }
}
