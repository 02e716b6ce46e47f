/*
 * Runs Kotlin's before-resolve highlighting over the part of the file that holds the inserted
 * suggestion and returns each highlight found as a coloured range. The built-in visitor and one
 * visitor from each registered extension all write into one shared HighlightInfoHolder. The holder
 * is read back only after the traversal ends. Only the editor's colour scheme is taken from the
 * editor.
 */
package com.intellij.ml.inline.completion.kotlin.correctness

import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder
import com.intellij.ml.inline.completion.features.correctness.HighlightedRange
import com.intellij.ml.inline.completion.features.correctness.RawEnrichmentTool
import com.intellij.ml.inline.completion.features.correctness.SpecialRange
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser
import org.jetbrains.kotlin.idea.base.highlighting.KotlinBeforeResolveHighlightingPass
import org.jetbrains.kotlin.idea.highlighter.BeforeResolveHighlightingVisitor

internal class KotlinHighlightingEnricher : RawEnrichmentTool() {
  override fun run(
    editor: Editor,
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    fileWithSuggestion: PsiFile,
    suggestionRange: TextRange
  ): List<SpecialRange> {
    // No HighlightInfoFilter is passed to the holder.
    val highlightInfoHolder = HighlightInfoHolder(fileWithSuggestion, *emptyArray<HighlightInfoFilter>())
    val highlighters = KotlinBeforeResolveHighlightingPass.EP_NAME.getExtensionList().map { it.createVisitor(highlightInfoHolder) }
    val visitor = BeforeResolveHighlightingVisitor(highlightInfoHolder)
    // Traversal is limited to suggestionRange, so highlights come only from elements the traverser
    // yields for that range.
    SyntaxTraverser.psiTraverser(fileWithSuggestion).onRange(suggestionRange).forEach {
      it.accept(visitor)
      // Each element is visited first by the built-in visitor, then by every extension visitor, in
      // extension-list order.
      highlighters.forEach { highlighter -> it.accept(highlighter) }
    }
    return buildList {
      // If the holder is empty the loop never runs and the result is an empty list.
      for (i in 0..<highlightInfoHolder.size()) {
        val info = highlightInfoHolder.get(i)!!
        val attributesKey = info.type.attributesKey
        // The colour comes from the editor's current scheme, looked up by the key of the
        // highlight's type.
        val attributes = editor.colorsScheme.getAttributes(attributesKey)
        val textRange = TextRange(info.startOffset, info.endOffset)
        add(HighlightedRange(textRange, attributes))
      }
    }
  }
}
