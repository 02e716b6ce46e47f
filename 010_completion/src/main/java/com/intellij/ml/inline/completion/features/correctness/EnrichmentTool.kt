package com.intellij.ml.inline.completion.features.correctness

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

/** One check or highlighting of a suggestion, run on a copy of the file with the suggestion in it. */
abstract class EnrichmentTool {
  abstract fun enrich(context: SuggestionContext): SuggestionEnrichment
}

/** A suggestion at an offset of the original file, and the file built with it, where it starts at the same offset. */
class SuggestionContext(
  val editor: Editor,
  val originalFile: PsiFile,
  val suggestionOffset: Int,
  val suggestion: String,
  val fileWithSuggestion: PsiFile,
) {
  val suggestionRange: TextRange
    get() = TextRange(suggestionOffset, suggestionOffset + suggestion.length)
}

/** What tools found for a suggestion: ranges to show specially and errors. */
class SuggestionEnrichment(val ranges: List<SpecialRange>, val errors: List<CorrectnessError>)
