// Stand-in for the host platform: tells the user why a change can't be made (here on stderr, having no window).
package com.intellij.refactoring.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public final class CommonRefactoringUtil {
  private static final Logger LOG = Logger.getInstance(CommonRefactoringUtil.class);

  public static void showErrorHint(Project project, Editor editor, String message, String title, String helpId) {
    LOG.warn(title + ": " + message);
  }
}
