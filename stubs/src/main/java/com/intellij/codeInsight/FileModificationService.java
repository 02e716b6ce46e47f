// Stand-in for the host platform: makes files writable before a change (the stand-in's files always are).
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;

public final class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() {
    return INSTANCE;
  }

  public boolean prepareFileForWrite(PsiElement element) {
    return element != null;
  }
}
