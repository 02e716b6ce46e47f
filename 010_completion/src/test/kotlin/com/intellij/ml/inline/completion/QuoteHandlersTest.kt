package com.intellij.ml.inline.completion

import com.intellij.codeInsight.editorActions.QuoteHandler
import com.intellij.codeInsight.inline.completion.suggestion.InlineCompletionQuoteHandlerEx
import com.intellij.ml.inline.completion.php.PhpInlineCompletionQuoteHandlerEx
import com.intellij.ml.inline.completion.python.PythonInlineCompletionQuoteHandlerEx
import com.intellij.openapi.editor.highlighter.HighlighterIterator
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.TextRange
import com.intellij.psi.tree.IElementType
import com.jetbrains.php.lang.lexer.PhpTokenTypes
import com.jetbrains.python.PyTokenTypes
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class QuoteHandlersTest {
  private val handlers = ExtensionPointName<InlineCompletionQuoteHandlerEx>("com.intellij.inlineCompletionQuoteHandlerEx").extensionList
  private val php = handlers.filterIsInstance<PhpInlineCompletionQuoteHandlerEx>().single()
  private val python = handlers.filterIsInstance<PythonInlineCompletionQuoteHandlerEx>().single()
  private val quoteHandler = object : QuoteHandler {}

  /** An iterator standing on one token of the text. */
  private class Token(private val type: IElementType, private val start: Int, private val end: Int) : HighlighterIterator {
    override fun getTokenType() = type
    override fun getStart() = start
    override fun getEnd() = end
    override fun atEnd() = false
  }

  private fun InlineCompletionQuoteHandlerEx.opening(text: String, token: Token, offset: Int) = getOpeningQuoteRange(text, token, offset, quoteHandler)
  private fun InlineCompletionQuoteHandlerEx.closing(text: String, token: Token, offset: Int) = getClosingQuoteRange(text, token, offset, quoteHandler)

  @Test
  fun `php quotes and heredocs`() {
    val text = "\$a = \"x\";"
    val open = Token(PhpTokenTypes.chLDOUBLE_QUOTE, 5, 6)
    assertEquals(TextRange(5, 6), php.opening(text, open, 5))
    assertNull(php.opening(text, open, 6))
    // an offset past the quote token gives no range, and no invalid range either
    assertNull(php.opening(text, open, 7))
    val close = Token(PhpTokenTypes.chRDOUBLE_QUOTE, 7, 8)
    assertEquals(TextRange(7, 8), php.closing(text, close, 7))
    assertNull(php.closing(text, close, 6))

    val heredoc = "<<<EOT\nx\nEOT;"
    assertEquals(TextRange(0, 6), php.opening(heredoc, Token(PhpTokenTypes.HEREDOC_START, 0, 7), 0))
    assertEquals(TextRange(9, 12), php.closing(heredoc, Token(PhpTokenTypes.HEREDOC_END, 8, 12), 9))
    assertNull(php.closing(heredoc, Token(PhpTokenTypes.HEREDOC_END, 8, 12), 8))
  }

  @Test
  fun `python quotes after a prefix, triple quotes and f-strings`() {
    val text = "x = rb'ab'"
    val string = Token(PyTokenTypes.SINGLE_QUOTED_STRING, 4, 10)
    assertEquals(TextRange(4, 7), python.opening(text, string, 4))
    assertEquals(TextRange(6, 7), python.opening(text, string, 6))
    assertNull(python.opening(text, string, 7))
    assertEquals(TextRange(9, 10), python.closing(text, string, 9))
    assertNull(python.closing(text, string, 8))
    // a string without its closing quote has none to give
    assertNull(python.closing("x = 'ab", Token(PyTokenTypes.SINGLE_QUOTED_STRING, 4, 7), 6))
    assertNull(python.closing("x = r'", Token(PyTokenTypes.SINGLE_QUOTED_STRING, 4, 6), 5))

    val triple = "'''a'''"
    val tripleToken = Token(PyTokenTypes.TRIPLE_QUOTED_STRING, 0, 7)
    assertEquals(TextRange(0, 3), python.opening(triple, tripleToken, 0))
    assertEquals(TextRange(4, 7), python.closing(triple, tripleToken, 4))
    assertEquals(TextRange(4, 7), python.getClosingQuoteRangeForOpening(triple, tripleToken, 0, quoteHandler))

    assertEquals(TextRange(0, 2), python.opening("f\"{x}\"", Token(PyTokenTypes.FSTRING_START, 0, 2), 0))
    assertEquals(TextRange(5, 6), python.closing("f\"{x}\"", Token(PyTokenTypes.FSTRING_END, 5, 6), 5))
  }

  companion object {
    @JvmStatic
    @BeforeAll
    fun startHost() {
      HostApplication.start()
    }
  }
}
