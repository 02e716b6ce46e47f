package com.intellij.ml.inline.completion.features.correctness

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser

/** A tool that checks each element of the file with the suggestion whose text overlaps the suggestion. */
abstract class OnRangeElementsEnrichmentTool : EnrichmentTool() {
  abstract fun runForElement(originalFile: PsiFile, suggestionOffset: Int, suggestion: String, element: PsiElement): List<CorrectnessError>

  final override fun enrich(context: SuggestionContext): SuggestionEnrichment {
    val elements = SyntaxTraverser.psiTraverser(context.fileWithSuggestion).onRange(context.suggestionRange)
    return SuggestionEnrichment(
      emptyList(),
      elements.flatMap { runForElement(context.originalFile, context.suggestionOffset, context.suggestion, it) },
    )
  }

  /**
   * The part of the range (in the file with the suggestion) that lies in the suggestion, relative to the
   * suggestion's start; null when none of the range does.
   */
  protected fun getLocationInSuggestion(range: TextRange, suggestionOffset: Int, suggestion: String): TextRange? {
    val start = maxOf(range.startOffset, suggestionOffset)
    val end = minOf(range.endOffset, suggestionOffset + suggestion.length)
    return if (start < end) TextRange(start - suggestionOffset, end - suggestionOffset) else null
  }
}
