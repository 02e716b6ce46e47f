package com.intellij.ml.inline.completion.java.features.correctness

import com.intellij.ml.inline.completion.features.correctness.CorrectnessError
import com.intellij.ml.inline.completion.features.correctness.OnRangeElementsEnrichmentTool
import com.intellij.ml.inline.completion.features.correctness.Severity
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaCodeReferenceElement

/**
 * A Java reference in the suggestion that does not resolve is a critical error, unless the import-class fix finds
 * a class whose import makes it resolve.
 */
internal class JavaImportChecker : OnRangeElementsEnrichmentTool() {
  override fun runForElement(originalFile: PsiFile, suggestionOffset: Int, suggestion: String, element: PsiElement): List<CorrectnessError> {
    if (element !is PsiJavaCodeReferenceElement || element.resolve() != null) return emptyList()
    val fix = JavaCorrectnessImportClassFix(element)
    if (fix.classesToImport.isNotEmpty()) return emptyList()
    val reference = fix.reference
    val location = getLocationInSuggestion(reference.textRange, suggestionOffset, suggestion) ?: return emptyList()
    return listOf(CorrectnessError(location, Severity.CRITICAL, "Cannot resolve symbol '${reference.text}'"))
  }
}
