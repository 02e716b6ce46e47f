// Stand-in for the host platform: the fix that imports a class for an unresolved Java reference. The stand-in has
// no index of the project's classes, so it finds none to import.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReference;

import java.util.List;

public class ImportClassFix {
  private final PsiJavaCodeReferenceElement reference;

  public ImportClassFix(PsiJavaCodeReferenceElement reference) {
    this.reference = reference;
  }

  /** The classes whose import would make the reference resolve. */
  public List<PsiClass> getClassesToImport() {
    return List.of();
  }

  protected void bindReference(PsiReference ref, PsiClass targetClass) {
    ref.bindToElement(targetClass);
  }

  public PsiReference getReference() {
    return reference;
  }
}
