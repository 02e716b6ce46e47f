/*
 * Computes text-attribute ranges for names inside a suggestion inserted into a Java file. run gets
 * the PSI elements covering the suggestion range from findTargetElements and runs name
 * highlighting over them into a holder that takes its colors from the editor. It turns each
 * resulting info into a HighlightedRange and passes the list to normalize, so overlapping ranges
 * become disjoint pieces. Failures other than cancellation are logged and yield no ranges.
 */
package com.intellij.ml.inline.completion.java.features.correctness

import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil
import com.intellij.ml.inline.completion.features.correctness.HighlightedRange
import com.intellij.ml.inline.completion.features.correctness.RawEnrichmentTool
import com.intellij.ml.inline.completion.features.correctness.SpecialRange
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesScheme
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser
import org.jetbrains.annotations.VisibleForTesting

class JavaNamesHighlighterEnricher : RawEnrichmentTool() {
  override fun run(
    editor: Editor,
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    fileWithSuggestion: PsiFile,
    suggestionRange: TextRange
  ): List<SpecialRange> {
    // The holder has no filters and answers color lookups with the editor's scheme.
    val highlightInfoHolder: HighlightInfoHolder =
      object : HighlightInfoHolder(fileWithSuggestion, *emptyArray<HighlightInfoFilter>()) {
        override fun getColorsScheme(): TextAttributesScheme {
          return editor.getColorsScheme()
        }
      }
    try {
      // The lambda gives the visitor only the elements inside suggestionRange: each target
      // element's subtree is traversed, limited to that range, so the rest of the file is not
      // visited.
      HighlightNamesUtil.highlight(fileWithSuggestion, highlightInfoHolder) { visitor ->
        val destination = mutableListOf<PsiElement>()
        for (element in fileWithSuggestion.findTargetElements(suggestionRange)) {
          destination += SyntaxTraverser.psiTraverser(element).onRange(suggestionRange).toList()
        }
        destination.forEach { it.accept(visitor) }
      }
    } catch (e: ProcessCanceledException) {
      throw e
    } catch (e: Exception) {
      logger.error(e)
      return listOf()
    }
    val result = mutableListOf<HighlightedRange>()
    val globalScheme = EditorColorsManager.getInstance().globalScheme
    if (highlightInfoHolder.size() == 0) return listOf()
    for (i in 0 until highlightInfoHolder.size()) {
      val highlightInfo = highlightInfoHolder[i]
      // Forced attributes on an info take precedence; otherwise the attributes come from the
      // global scheme for the info type's key, which may differ from the editor scheme the holder
      // uses.
      val attributes = highlightInfo.forcedTextAttributes
      if (attributes != null) {
        result.add(HighlightedRange(
          TextRange(highlightInfo.startOffset, highlightInfo.endOffset),
          attributes
        ))
      }
      else {
        result.add(HighlightedRange(
          TextRange(highlightInfo.startOffset, highlightInfo.endOffset),
          globalScheme.getAttributes(highlightInfo.type.getAttributesKey())
        ))
      }
    }
    return normalize(result)
  }

  /**
   * It transforms source list of ranges to list of ranges that are not intersected.
   * Empty ranges are dropped; the remaining ones are split at every range boundary,
   * and each piece takes the attributes of the earliest-starting range that covers it.
   */
  @VisibleForTesting
  fun normalize(sources: List<HighlightedRange>): List<SpecialRange> {
    // Zero-length ranges are dropped, and sorting by start lets the loop below move through
    // elements in order without going back.
    val sortedSources = sources
      .filter { it.absoluteLocation.startOffset < it.absoluteLocation.endOffset }
      .sortedBy { it.absoluteLocation.startOffset }
    val points = sortedSources
      .asSequence()
      .flatMap { sequenceOf(it.absoluteLocation.startOffset, it.absoluteLocation.endOffset) }
      .distinct()
      .sorted()
      .toList()

    val result = mutableListOf<HighlightedRange>()
    var iPoint = 0
    var iElement = 0
    // Walks adjacent point pairs as pieces while one element is current; with A=[0,10) and
    // B=[5,15), pieces [0,5) and [5,10) go to A, then [10,15) is not in A, so B becomes current
    // and takes it.
    while (iElement < sortedSources.size && iPoint < points.size - 1) {
      val currentRange = TextRange(points[iPoint], points[iPoint + 1])
      val currentElement = sortedSources[iElement]
      when {
        currentElement.absoluteLocation.contains(currentRange) -> {
          result.add(HighlightedRange(currentRange, currentElement.attributes))
          iPoint++
        }

        // The element starts after this piece, which is a gap: with A=[0,5) and B=[10,15), piece
        // [5,10) is skipped once B is current.
        currentElement.absoluteLocation.startOffset >= currentRange.endOffset -> {
          iPoint++
        }

        currentElement.absoluteLocation.endOffset > currentRange.startOffset -> {
          break
        }

        else -> {
          // The element ends at or before the piece start, so it can cover no later piece, and the
          // next sorted element becomes current.
          iElement++
        }
      }
    }
    return result
  }

  companion object {
    @JvmStatic
    val logger = Logger.getInstance(JavaNamesHighlighterEnricher::class.java)
  }
}
