package com.intellij.ml.inline.completion.features.correctness

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory

/** Checks and highlights a suggestion: builds a copy of the file with the suggestion in it and runs the tools on it. */
open class SuggestionEnricherBase(private val tools: List<EnrichmentTool>) {
  /**
   * A copy of the original file with the suggestion at the offset. [matchedEnclosuresIndices] are the closing
   * brackets and quotes right after the offset that the suggestion's own close (null: none), so the suggestion
   * replaces them; [suffix] is the text after the caret on its line. This one puts the suggestion in and makes the
   * copy in the original file's language.
   */
  open fun buildFileWithSuggestion(
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    suffix: String,
    matchedEnclosuresIndices: Set<Int>?,
  ): PsiFile {
    val originalCode = originalFile.text
    val code = originalCode.take(suggestionOffset) + suggestion + originalCode.drop(suggestionOffset + (matchedEnclosuresIndices?.size ?: 0))
    return PsiFileFactory.getInstance(originalFile.project).createFileFromText(originalFile.name, originalFile.language, code)
  }

  /** What every tool finds for the suggestion, in the tools' order. */
  fun enrich(
    editor: Editor,
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    suffix: String,
    matchedEnclosuresIndices: Set<Int>?,
  ): SuggestionEnrichment {
    val fileWithSuggestion = buildFileWithSuggestion(originalFile, suggestionOffset, suggestion, suffix, matchedEnclosuresIndices)
    val context = SuggestionContext(editor, originalFile, suggestionOffset, suggestion, fileWithSuggestion)
    val results = tools.map { it.enrich(context) }
    return SuggestionEnrichment(results.flatMap { it.ranges }, results.flatMap { it.errors })
  }
}
