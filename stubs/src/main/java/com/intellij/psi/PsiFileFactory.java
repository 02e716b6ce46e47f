// Stand-in for the host platform: makes files from text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public abstract class PsiFileFactory {
  public static PsiFileFactory getInstance(Project project) {
    return new com.intellij.psi.impl.PsiFileFactoryImpl(project);
  }

  public abstract PsiFile createFileFromText(String name, Language language, CharSequence text);
}
