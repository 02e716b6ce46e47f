/*
 * Turns Python tokens into the lexemes the enclosure adapter collects: brackets, string quote
 * markers, f-string template braces and separator punctuation. A console-mode PythonLexer supplies
 * the tokens. onToken receives each token's text and document offset and reports to the collector.
 * For a plain string, the opening quote is reported with its prefix text. A closing marker follows
 * only when the quote is not the token's last character and the token ends with that same quote.
 */
package com.intellij.ml.inline.completion.python

import com.intellij.lexer.Lexer
import com.intellij.ml.inline.completion.impl.postprocessing.enclosure.MLCompletionEnclosuresDefinition
import com.intellij.ml.inline.completion.impl.postprocessing.enclosure.MLCompletionLexerAdapter
import com.intellij.psi.tree.IElementType
import com.jetbrains.python.PyTokenTypes
import com.jetbrains.python.lexer.PythonLexer
import com.jetbrains.python.lexer.PythonLexerKind

class PythonMLCompletionLexer(enclosuresDefinition: MLCompletionEnclosuresDefinition) : MLCompletionLexerAdapter(enclosuresDefinition) {
  override fun createBaseLexer(): Lexer {
    return PythonLexer(PythonLexerKind.CONSOLE)
  }

  override fun onToken(token: IElementType, text: String, offset: Int, collector: LexemesCollector) {
    // Empty text is skipped because first() and last() below would throw.
    if (text.isEmpty()) {
      return
    }

    if (PyTokenTypes.ALL_BRACES.contains(token)) {
      collector.bracket(text.first(), offset)
    }
    else when (token) {
      PyTokenTypes.SINGLE_QUOTED_STRING -> {
        val quoteIndex = text.indexOfFirst { enclosures.isStringMarker(it) }
        if (quoteIndex == -1) return

        val quote = text[quoteIndex]
        // For b'ab' at offset 5, quoteIndex is 1. The opening marker is at 6 with text "b'", and
        // the closing marker is at 5 + 5 - 1 = 9.
        collector.stringMarker(quote, offset + quoteIndex, text.substring(0, quoteIndex + 1))
        // A token that is only a prefix and a lone quote gets no closing marker.
        if (quoteIndex + 1 != text.length && quote == text.last()) {
          collector.stringMarker(quote, offset + text.length - 1)
        }
      }
      PyTokenTypes.FSTRING_START -> {
        if (enclosures.isStringMarker(text.last())) {
          // The marker sits on the last character, which is the quote; its text is the prefix with
          // its quote, as for other strings ("rf\"" for rf"x").
          collector.stringMarker(text.last(), offset + text.length - 1, text.substring(0, text.indexOfFirst { enclosures.isStringMarker(it) } + 1))
        }
      }
      // The closing quote of an f-string is its end token's first character.
      PyTokenTypes.FSTRING_END -> {
        if (enclosures.isStringMarker(text.first())) {
          collector.stringMarker(text.first(), offset)
        }
      }
      // The brace that opens an embedded expression is reported as a template delimiter; the
      // closing brace is handled the same way below.
      PyTokenTypes.FSTRING_FRAGMENT_START -> {
        if (enclosures.isOpenBracket(text.first())) {
          collector.stringTemplate(text.first(), offset)
        }
      }
      PyTokenTypes.FSTRING_FRAGMENT_END -> {
        if (enclosures.isCloseBracket(text.first())) {
          collector.stringTemplate(text.first(), offset)
        }
      }
      // The whole token text is passed, so "->" arrives as two characters.
      PyTokenTypes.COLON, PyTokenTypes.RARROW, PyTokenTypes.DOT, PyTokenTypes.COMMA, PyTokenTypes.SEMICOLON -> {
        collector.special(text, offset)
      }
    }
  }
}
