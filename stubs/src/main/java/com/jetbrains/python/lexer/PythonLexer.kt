// Stand-in for the host platform: Python plug-in, a small Python 3 lexer. It types white space, comments, names,
// numbers, string literals (with their prefixes, single or triple quoted, unterminated ones ending at the line or
// the text's end), f-strings with their fragments, brackets and the punctuation in PyTokenTypes; each other
// character is one OPERATOR token.
package com.jetbrains.python.lexer

import com.intellij.lexer.Lexer
import com.intellij.psi.tree.IElementType
import com.jetbrains.python.PyTokenTypes

class PythonLexer(@Suppress("unused") private val kind: PythonLexerKind) : Lexer() {
  private class Token(val type: IElementType, val start: Int, val end: Int)

  private var tokens: List<Token> = emptyList()
  private var index = 0
  private var textLength = 0

  override fun start(text: CharSequence) {
    tokens = Tokenizer(text.toString()).run()
    index = 0
    textLength = text.length
  }

  override fun getTokenType(): IElementType? = tokens.getOrNull(index)?.type

  override fun getTokenStart(): Int = tokens.getOrNull(index)?.start ?: textLength

  override fun getTokenEnd(): Int = tokens.getOrNull(index)?.end ?: textLength

  override fun advance() {
    index++
  }

  /** An open f-string: the quote that closes it and the braces open in its current fragment (-1 outside one). */
  private class FString(val quote: String, var depth: Int = -1)

  private class Tokenizer(private val s: String) {
    private val out = mutableListOf<Token>()
    private val fstrings = ArrayDeque<FString>()
    private var i = 0

    fun run(): List<Token> {
      while (i < s.length) {
        val f = fstrings.lastOrNull()
        if (f != null && f.depth < 0) fstringText(f) else code(f)
      }
      return out
    }

    private fun add(type: IElementType, end: Int) {
      out += Token(type, i, end)
      i = end
    }

    private fun fstringText(f: FString) {
      val singleLine = f.quote.length == 1
      when {
        s.startsWith(f.quote, i) -> {
          add(PyTokenTypes.FSTRING_END, i + f.quote.length)
          fstrings.removeLast()
        }
        s.startsWith("{{", i) || s.startsWith("}}", i) -> add(PyTokenTypes.FSTRING_TEXT, i + 2)
        s[i] == '{' -> {
          add(PyTokenTypes.FSTRING_FRAGMENT_START, i + 1)
          f.depth = 0
        }
        s[i] == '\n' && singleLine -> fstrings.removeLast()
        else -> {
          var j = if (s[i] == '\\') minOf(i + 2, s.length) else i + 1
          while (j < s.length && !s.startsWith(f.quote, j) && s[j] != '{' && s[j] != '}' && s[j] != '\\' &&
                 !(s[j] == '\n' && singleLine)) j++
          add(PyTokenTypes.FSTRING_TEXT, j)
        }
      }
    }

    private fun code(f: FString?) {
      val c = s[i]
      when {
        c.isWhitespace() -> add(PyTokenTypes.SPACE, skip(i) { it.isWhitespace() })
        c == '#' -> add(PyTokenTypes.END_OF_LINE_COMMENT, s.indexOf('\n', i).takeIf { it >= 0 } ?: s.length)
        stringQuoteAt() >= 0 -> string(stringQuoteAt())
        c.isDigit() -> add(PyTokenTypes.INTEGER_LITERAL, skip(i) { it.isLetterOrDigit() || it == '_' })
        c.isLetter() || c == '_' -> add(PyTokenTypes.IDENTIFIER, skip(i) { it.isLetterOrDigit() || it == '_' })
        s.startsWith("->", i) -> add(PyTokenTypes.RARROW, i + 2)
        c == '}' && f != null && f.depth == 0 -> {
          add(PyTokenTypes.FSTRING_FRAGMENT_END, i + 1)
          f.depth = -1
        }
        else -> {
          if (f != null && c == '{') f.depth++
          if (f != null && c == '}') f.depth--
          add(PUNCTUATION[c] ?: PyTokenTypes.OPERATOR, i + 1)
        }
      }
    }

    /** The offset of the quote that opens a string here, after at most two prefix letters, or -1. */
    private fun stringQuoteAt(): Int {
      var j = i
      while (j < s.length && j - i < 2 && s[j] in "rRbBuUfF") j++
      return if (j < s.length && (s[j] == '\'' || s[j] == '"')) j else -1
    }

    private fun string(quoteAt: Int) {
      val q = s[quoteAt]
      val quote = if (s.startsWith("$q$q$q", quoteAt)) "$q$q$q" else "$q"
      if (s.substring(i, quoteAt).any { it == 'f' || it == 'F' }) {
        add(PyTokenTypes.FSTRING_START, quoteAt + quote.length)
        fstrings.addLast(FString(quote))
        return
      }
      var k = quoteAt + quote.length
      while (k < s.length) {
        if (s[k] == '\\') { k += 2; continue }
        if (s.startsWith(quote, k)) { k += quote.length; break }
        if (quote.length == 1 && s[k] == '\n') break
        k++
      }
      add(if (quote.length == 3) PyTokenTypes.TRIPLE_QUOTED_STRING else PyTokenTypes.SINGLE_QUOTED_STRING, minOf(k, s.length))
    }

    private fun skip(from: Int, predicate: (Char) -> Boolean): Int {
      var j = from
      while (j < s.length && predicate(s[j])) j++
      return j
    }
  }

  private companion object {
    val PUNCTUATION = mapOf(
      '(' to PyTokenTypes.LPAR, ')' to PyTokenTypes.RPAR, '[' to PyTokenTypes.LBRACKET, ']' to PyTokenTypes.RBRACKET,
      '{' to PyTokenTypes.LBRACE, '}' to PyTokenTypes.RBRACE, ':' to PyTokenTypes.COLON, '.' to PyTokenTypes.DOT,
      ',' to PyTokenTypes.COMMA, ';' to PyTokenTypes.SEMICOLON,
    )
  }
}
