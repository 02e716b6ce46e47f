package com.intellij.ml.inline.completion.features.correctness

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

/** A tool that gives ranges of the file with the suggestion to show specially, such as highlighting. */
abstract class RawEnrichmentTool : EnrichmentTool() {
  abstract fun run(
    editor: Editor,
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    fileWithSuggestion: PsiFile,
    suggestionRange: TextRange,
  ): List<SpecialRange>

  final override fun enrich(context: SuggestionContext): SuggestionEnrichment = SuggestionEnrichment(
    run(context.editor, context.originalFile, context.suggestionOffset, context.suggestion, context.fileWithSuggestion,
        context.suggestionRange),
    emptyList(),
  )
}
