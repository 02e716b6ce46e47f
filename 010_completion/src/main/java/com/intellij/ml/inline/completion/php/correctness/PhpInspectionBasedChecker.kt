package com.intellij.ml.inline.completion.php.correctness

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.ml.inline.completion.features.correctness.CorrectnessError
import com.intellij.ml.inline.completion.features.correctness.OnRangeElementsEnrichmentTool
import com.intellij.ml.inline.completion.features.correctness.Severity
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/** Runs a PHP inspection on each element of the suggestion; each problem it finds in the suggestion is a critical error. */
open class PhpInspectionBasedChecker(private val inspection: LocalInspectionTool) : OnRangeElementsEnrichmentTool() {
  override fun runForElement(originalFile: PsiFile, suggestionOffset: Int, suggestion: String, element: PsiElement): List<CorrectnessError> {
    val holder = ProblemsHolder(element.containingFile, false)
    element.accept(inspection.buildVisitor(holder, false))
    return holder.results.mapNotNull { problem ->
      val location = getLocationInSuggestion(problem.psiElement.textRange, suggestionOffset, suggestion) ?: return@mapNotNull null
      CorrectnessError(locationInSuggestion = location, severity = Severity.CRITICAL, message = problem.descriptionTemplate, fix = fixFor(problem))
    }
  }

  /** The fix to offer with the problem's error; none here. */
  protected open fun fixFor(problem: ProblemDescriptor): LocalQuickFix? = null
}
