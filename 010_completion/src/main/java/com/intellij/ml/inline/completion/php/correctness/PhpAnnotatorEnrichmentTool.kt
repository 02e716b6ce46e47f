/*
 * Runs the PHP annotator on a single PSI element and reports every error-severity annotation whose
 * range falls in the suggestion. Each such annotation becomes a critical correctness error
 * carrying the annotation's message.
 */
package com.intellij.ml.inline.completion.php.correctness

import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl
import com.intellij.codeInsight.daemon.impl.AnnotationSessionImpl
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.ml.inline.completion.features.correctness.CorrectnessError
import com.intellij.ml.inline.completion.features.correctness.OnRangeElementsEnrichmentTool
import com.intellij.ml.inline.completion.features.correctness.Severity
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.php.lang.annotator.PhpAnnotator

class PhpAnnotatorEnrichmentTool : OnRangeElementsEnrichmentTool() {
  override fun runForElement(
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    element: PsiElement,
  ): List<CorrectnessError> {
    // A new annotator is built for each call, so no annotator state is shared between elements.
    val annotator = PhpAnnotator()
    // The session covers the element's whole containing file. The holder is cast to
    // AnnotationHolderImpl so the annotator can be run on just this element.
    return AnnotationSessionImpl.computeWithSession(element.containingFile, false, annotator) { holder ->
      (holder as AnnotationHolderImpl).runAnnotatorWithContext(element)
      // Annotations below ERROR severity are ignored.
      holder
        .filter { it.severity == HighlightSeverity.ERROR }
        .mapNotNull {
          // The annotation's file range is mapped into the suggestion. Annotations for which
          // getLocationInSuggestion returns null are dropped just below.
          val locationInSuggestion = getLocationInSuggestion(
            TextRange(it.startOffset, it.endOffset),
            suggestionOffset,
            suggestion
          )
          if (locationInSuggestion == null) {
            return@mapNotNull null
          }
          // Every kept annotation is reported as CRITICAL, whatever its own attributes.
          CorrectnessError(
            locationInSuggestion = locationInSuggestion,
            severity = Severity.CRITICAL,
            message = it.message,
          )
        }
    }
  }
}
