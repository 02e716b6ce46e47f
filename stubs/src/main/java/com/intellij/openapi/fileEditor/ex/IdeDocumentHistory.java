// Stand-in for the host platform: the places the user went to in editors (for back and forward).
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl;
import com.intellij.openapi.project.Project;

public abstract class IdeDocumentHistory {
  public static IdeDocumentHistory getInstance(Project project) {
    return project.getService(IdeDocumentHistoryImpl.class);
  }

  /** Records that the selected editor changed. */
  public abstract void onSelectionChanged();
}
