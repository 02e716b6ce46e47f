// Stand-in for the host platform: makes files from text; the stand-in parses no language, so a file is one
// element holding its text.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

public class PsiFileFactoryImpl extends PsiFileFactory {
  private final Project project;

  public PsiFileFactoryImpl(Project project) {
    this.project = project;
  }

  @Override
  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    return new TextFile(project, name, language, text.toString());
  }

  public PsiFile createFileFromText(String name, FileType fileType, Language language, Language targetLanguage,
                                    CharSequence text, long modificationStamp, boolean eventSystemEnabled,
                                    boolean markAsCopy) {
    return createFileFromText(name, targetLanguage, text);
  }

  private record TextFile(Project project, String name, Language language, String text) implements PsiFile {
    @Override
    public Project getProject() {
      return project;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public Language getLanguage() {
      return language;
    }

    @Override
    public String getText() {
      return text;
    }

    @Override
    public TextRange getTextRange() {
      return new TextRange(0, text.length());
    }
  }
}
