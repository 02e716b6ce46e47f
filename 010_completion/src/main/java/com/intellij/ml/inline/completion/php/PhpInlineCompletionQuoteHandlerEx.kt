/*
 * Finds the range of a PHP opening or closing quote at the caret by reading the lexer token under
 * the highlighter iterator. Plain quotes and backticks are matched to their own tokens. Heredoc
 * markers get extra checks around their newline. Every other token, and an exhausted iterator,
 * gives null.
 */
package com.intellij.ml.inline.completion.php

import com.intellij.codeInsight.editorActions.QuoteHandler
import com.intellij.codeInsight.inline.completion.suggestion.InlineCompletionQuoteHandlerEx
import com.intellij.openapi.editor.highlighter.HighlighterIterator
import com.intellij.openapi.util.TextRange
import com.jetbrains.php.lang.lexer.PhpTokenTypes

class PhpInlineCompletionQuoteHandlerEx : InlineCompletionQuoteHandlerEx {
  override fun getOpeningQuoteRange(documentText: String, iterator: HighlighterIterator, offset: Int, quoteHandler: QuoteHandler): TextRange? {
    if (iterator.atEnd()) return null

    return when (iterator.tokenType) {
      // TextRange.contains excludes the end, so this is null when offset is at or past the end of
      // the quote token (the range is made empty there, as a range may not end before it starts).
      PhpTokenTypes.chLDOUBLE_QUOTE, PhpTokenTypes.chLSINGLE_QUOTE, PhpTokenTypes.chLBACKTRICK -> TextRange(offset, maxOf(offset, iterator.end)).takeIf {
        it.contains(
          offset)
      }
      // The heredoc start token's trailing newline is cut from the range. For example, a token
      // spanning 10..17 whose char 16 is '\n', with offset 10, gives 10..16.
      PhpTokenTypes.HEREDOC_START -> {
        var end = iterator.end
        // Requiring at least two chars between offset and end keeps the range non-empty after the
        // newline is cut; otherwise the result is null.
        if (end - 1 > offset) {
          if (documentText[end - 1] == '\n') {
            end -= 1
          }
          TextRange(offset, end).takeIf { it.contains(offset) }
        }
        else {
          null
        }
      }
      else -> null
    }
  }

  override fun getClosingQuoteRange(documentText: String, iterator: HighlighterIterator, offset: Int, quoteHandler: QuoteHandler): TextRange? {
    if (iterator.atEnd()) return null

    return when (iterator.tokenType) {
      // A closing quote matches only when the caret sits exactly at the token's start.
      PhpTokenTypes.chRDOUBLE_QUOTE, PhpTokenTypes.chRSINGLE_QUOTE, PhpTokenTypes.chRBACKTRICK -> TextRange(iterator.start, iterator.end).takeIf {
        offset == iterator.start
      }
      // Matches when the heredoc end token starts with a newline and the caret is just after it.
      // The returned range then leaves that newline out.
      PhpTokenTypes.HEREDOC_END -> if (offset == iterator.start + 1 && documentText[offset - 1] == '\n') {
        TextRange(offset, iterator.end)
      }
      else null
      else -> null
    }
  }
}
