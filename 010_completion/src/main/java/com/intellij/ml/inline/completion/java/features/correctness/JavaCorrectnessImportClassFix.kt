/*
 * Extends the platform import-class quick fix for a Java reference element; bindReference only
 * delegates to the superclass, and getReference casts the superclass result to
 * PsiJavaCodeReferenceElement.
 */
package com.intellij.ml.inline.completion.java.features.correctness

import com.intellij.codeInsight.daemon.impl.quickfix.ImportClassFix
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.PsiReference

class JavaCorrectnessImportClassFix(element: PsiJavaCodeReferenceElement) : ImportClassFix(element) {
  override fun bindReference(ref: PsiReference, targetClass: PsiClass) {
    super.bindReference(ref, targetClass)
  }

  override fun getReference(): PsiJavaCodeReferenceElement {
    return super.getReference() as PsiJavaCodeReferenceElement
  }
}
