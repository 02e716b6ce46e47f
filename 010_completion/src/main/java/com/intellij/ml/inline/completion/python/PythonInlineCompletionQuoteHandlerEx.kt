/*
 * Finds the quote ranges of the Python string token under a highlighter iterator for inline
 * completion. getOpeningQuoteRange looks for the first quote character inside the token, which
 * skips prefixes such as rb. It returns a range from the given offset through one or three quote
 * characters. getClosingQuoteRange calls it at the token start to learn the opening quote, then
 * checks that the token ends with the same quote text. F-strings have their own FSTRING_START and
 * FSTRING_END tokens, so their range is the whole start token or the whole end token.
 */
package com.intellij.ml.inline.completion.python

import com.intellij.codeInsight.editorActions.QuoteHandler
import com.intellij.codeInsight.inline.completion.suggestion.InlineCompletionQuoteHandlerEx
import com.intellij.openapi.editor.highlighter.HighlighterIterator
import com.intellij.openapi.util.TextRange
import com.jetbrains.python.PyTokenTypes

class PythonInlineCompletionQuoteHandlerEx : InlineCompletionQuoteHandlerEx {
  override fun getOpeningQuoteRange(
    documentText: String,
    iterator: HighlighterIterator,
    offset: Int,
    quoteHandler: QuoteHandler
  ): TextRange? {
    if (!iterator.isValid()) return null

    return when (iterator.tokenType) {
      PyTokenTypes.SINGLE_QUOTED_STRING, PyTokenTypes.SINGLE_QUOTED_UNICODE -> {
        // The offset must lie between the token start and the first quote. For rb'x' starting at
        // 10, the quote is at 12, so offsets 10 to 12 give a range ending at 13.
        val quoteOffset = documentText.indexOf(iterator.start, iterator.end) { isQuote(it) } ?: return null
        val startOffset = offset.takeIf { it in iterator.start..quoteOffset } ?: return null
        TextRange(startOffset, quoteOffset + 1)
      }
      PyTokenTypes.TRIPLE_QUOTED_STRING, PyTokenTypes.TRIPLE_QUOTED_UNICODE -> {
        val quoteOffset = documentText.indexOf(iterator.start, iterator.end) { isQuote(it) } ?: return null
        // For '''x''' at 0, the first quote is at 0, so offsets 0 to 2 are accepted and the range
        // ends at 3.
        val startOffset = offset.takeIf { it < quoteOffset + 3 && iterator.start <= it } ?: return null
        TextRange(startOffset, quoteOffset + 3)
      }
      PyTokenTypes.FSTRING_START -> {
        // The start token already holds the prefix and its quotes, so the range runs to the token
        // end.
        val startOffset = offset.takeIf { it < iterator.end && iterator.start <= it } ?: return null
        TextRange(startOffset, iterator.end)
      }
      else -> null
    }
  }

  override fun getClosingQuoteRange(
    documentText: String,
    iterator: HighlighterIterator,
    offset: Int,
    quoteHandler: QuoteHandler
  ): TextRange? {
    if (!iterator.isValid()) return null

    val startOffset = when (iterator.tokenType) {
      PyTokenTypes.SINGLE_QUOTED_STRING, PyTokenTypes.SINGLE_QUOTED_UNICODE -> {
        // Computed from the token start, so openingRange.endOffset - 1 is the opening quote
        // character.
        val openingRange = getOpeningQuoteRange(documentText, iterator, iterator.start, quoteHandler) ?: return null
        offset.takeIf {
          // A token that ends at its opening quote has no closing quote. The last
          // character must also match the opening quote, otherwise the string is unterminated.
          it == iterator.end - 1 &&
          openingRange.endOffset <= it &&
          documentText[openingRange.endOffset - 1] == documentText[it]
        } ?: return null
      }
      PyTokenTypes.TRIPLE_QUOTED_STRING, PyTokenTypes.TRIPLE_QUOTED_UNICODE -> {
        val openingRange = getOpeningQuoteRange(documentText, iterator, iterator.start, quoteHandler) ?: return null
        offset.takeIf {
          // The closing quote must be the last three characters. The token must also be at least
          // six long, so that the opening and closing triples do not overlap; '''''' at 0 passes
          // because 5 < 6.
          it == iterator.end - 3 &&
          iterator.start + 5 < iterator.end &&
          substringsEqual(documentText, openingRange.endOffset - 3..openingRange.endOffset - 1, iterator.end - 3..iterator.end - 1)
        } ?: return null
      }
      PyTokenTypes.FSTRING_END -> {
        // The end token starts with its quote, so only its start offset counts.
        offset.takeIf { it == iterator.start } ?: return null
      }
      else -> null
    } ?: return null

    // Every accepted case runs from the checked offset to the token end.
    return TextRange(startOffset, iterator.end)
  }

  /**
   * Returns the closing quote range of the string token the iterator is at.
   */
  fun getClosingQuoteRangeForOpening(
    documentText: String,
    iterator: HighlighterIterator,
    offset: Int,
    quoteHandler: QuoteHandler,
  ): TextRange? {
    if (!iterator.isValid()) return null

    return when (iterator.tokenType) {
      PyTokenTypes.SINGLE_QUOTED_STRING, PyTokenTypes.SINGLE_QUOTED_UNICODE -> {
        // Asks for the range starting at the last character, where a closing single quote would
        // be.
        getClosingQuoteRange(documentText, iterator, iterator.end - 1, quoteHandler)
      }
      PyTokenTypes.TRIPLE_QUOTED_STRING, PyTokenTypes.TRIPLE_QUOTED_UNICODE -> {
        getClosingQuoteRange(documentText, iterator, iterator.end - 3, quoteHandler)
      }
      else -> null
    }
  }

  /**
   * Rules out an exhausted iterator and zero-length tokens, since the callers index into the
   * token's text.
   */
  private fun HighlighterIterator.isValid(): Boolean = !atEnd() && start != end

  /**
   * Both ranges are inclusive. A length mismatch makes check throw IllegalStateException.
   */
  private fun substringsEqual(text: String, first: IntRange, second: IntRange): Boolean {
    val len = first.last - first.first + 1
    check(len == second.last - second.first + 1)
    for (i in 0 until len) {
      if (text[first.first + i] != text[second.first + i]) {
        return false
      }
    }
    return true
  }

  /**
   * endOffset is exclusive. It returns null rather than -1 when no character matches.
   */
  private fun String.indexOf(startOffset: Int, endOffset: Int, predicate: (Char) -> Boolean): Int? {
    for (i in startOffset until endOffset) {
      if (predicate(this[i])) return i
    }
    return null
  }

  private fun isQuote(c: Char): Boolean = c == '\'' || c == '"'
}
