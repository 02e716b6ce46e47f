package com.intellij.ml.inline.completion.python

import com.intellij.ml.inline.completion.TestElement
import com.intellij.ml.inline.completion.TestFile
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.impl.kit.Quote
import com.intellij.ml.inline.completion.impl.postprocessing.enclosure.MLCompletionLexerAdapter.Lexeme
import com.intellij.ml.inline.completion.leaf
import com.intellij.openapi.util.TextRange
import com.jetbrains.python.psi.PyStringElement
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class PythonKitTest {
  private val kit = MLCompletionLanguageKit.forLanguage("Python")!!

  /** A string literal without prefix; its quote is its first one or three characters. */
  private class PyString(text: String, private val triple: Boolean = false) : TestElement(text), PyStringElement {
    override fun getQuote(): String = text.take(if (triple) 3 else 1)
    override fun isTripleQuoted(): Boolean = triple
    override fun isTerminated(): Boolean = text.length >= 2 * quote.length && text.endsWith(quote)
    override fun getContentRange(): TextRange = TextRange(quote.length, if (isTerminated) text.length - quote.length else text.length)
    override fun getContent(): String = contentRange.substring(text)
  }

  @Test
  fun `the lexer gives brackets, string quotes with their prefixes, f-string fragments and punctuation`() {
    val lexemes = kit.createLexer()!!.lex("f(b'x', f\"{y}\"); z = 'ab")
    assertEquals(
      listOf(
        Lexeme.Bracket('(', 1), Lexeme.StringMarker('\'', 3, "b'"), Lexeme.StringMarker('\'', 5, "'"), Lexeme.Special(",", 6),
        Lexeme.StringMarker('"', 9, "f\""), Lexeme.StringTemplate('{', 10), Lexeme.StringTemplate('}', 12),
        Lexeme.StringMarker('"', 13, "\""), Lexeme.Bracket(')', 14), Lexeme.Special(";", 15),
        // the unterminated string gets its opening quote only
        Lexeme.StringMarker('\'', 21, "'"),
      ),
      lexemes,
    )
  }

  @Test
  fun `an f-string's opening marker keeps its whole prefix with the quote`() {
    assertEquals(listOf(Lexeme.StringMarker('"', 2, "rf\""), Lexeme.StringMarker('"', 4, "\"")), kit.createLexer()!!.lex("rf\"x\""))
  }

  @Test
  fun `a string template names each string's content as a variable, in file offsets`() {
    val first = PyString("'ab'")
    val second = PyString("\"c\"")
    val call = TestElement(null, leaf("f("), first, leaf(", "), second, leaf(")"))
    TestFile(leaf("x = "), call)
    val supporter = kit.stringLiteralSupporter!!

    val template = supporter.createStringTemplate(call, call.textRange)!!
    assertEquals("f('\$__Variable0\$', \"\$__Variable1\$\")", template.templateText)
    assertEquals(listOf("__Variable0" to "ab", "__Variable1" to "c"),
                 (0 until template.variableCount).map { template.getVariableNameAt(it) to template.getDefaultValueAt(it) })

    // a string only partly in the range gives no template
    assertNull(supporter.createStringTemplate(call, TextRange(4, 8)))
  }

  @Test
  fun `triple-quoted strings are neither walked nor templated, and keep their number`() {
    val doc = PyString("'''d'''", triple = true)
    val single = PyString("'x'")
    val body = TestElement(null, doc, leaf("; "), single)
    TestFile(leaf("  "), body)
    val supporter = kit.stringLiteralSupporter!!

    assertFalse(supporter.isStringWalkingEnabled(doc))
    assertTrue(supporter.isStringWalkingEnabled(single))
    val template = supporter.createStringTemplate(body, body.textRange)!!
    assertEquals("'''d'''; '\$__Variable1\$'", template.templateText)
    assertEquals("x", template.getDefaultValueAt(0))
  }

  @Test
  fun `a quote is known inside a string but not at its start or after its closing quote`() {
    val string = PyString("'ab'")
    TestFile(leaf("x = "), string)
    val supporter = kit.stringLiteralSupporter!!
    assertNull(supporter.getQuote(string, 4))
    assertEquals(Quote("'"), supporter.getQuote(string, 6))
    assertNull(supporter.getQuote(string, 8))
    assertNull(supporter.getQuote(leaf("'"), 1))
  }

  companion object {
    @JvmStatic
    @BeforeAll
    fun startHost() {
      HostApplication.start()
    }
  }
}
