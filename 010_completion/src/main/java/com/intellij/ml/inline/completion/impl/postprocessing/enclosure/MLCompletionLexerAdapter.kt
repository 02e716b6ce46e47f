package com.intellij.ml.inline.completion.impl.postprocessing.enclosure

import com.intellij.lexer.Lexer
import com.intellij.psi.tree.IElementType

/**
 * Turns a language's tokens into the lexemes that enclosure matching needs: brackets, string quotes, the brackets of
 * string templates and special punctuation. The language's lexer splits the text; [onToken] picks the lexemes.
 */
abstract class MLCompletionLexerAdapter(val enclosures: MLCompletionEnclosuresDefinition) {
  abstract fun createBaseLexer(): Lexer

  abstract fun onToken(token: IElementType, text: String, offset: Int, collector: LexemesCollector)

  /** The lexemes of the text, in order of their offsets. */
  fun lex(text: String): List<Lexeme> {
    val collector = LexemesCollector()
    val lexer = createBaseLexer()
    lexer.start(text)
    while (true) {
      val token = lexer.tokenType ?: break
      onToken(token, text.substring(lexer.tokenStart, lexer.tokenEnd), lexer.tokenStart, collector)
      lexer.advance()
    }
    return collector.lexemes
  }

  sealed class Lexeme {
    abstract val offset: Int

    data class Bracket(val char: Char, override val offset: Int) : Lexeme()

    /** A quote at the offset; [text] is the text that opens the string there (prefix and quote), or the quote alone. */
    data class StringMarker(val char: Char, override val offset: Int, val text: String) : Lexeme()

    data class StringTemplate(val char: Char, override val offset: Int) : Lexeme()

    data class Special(val text: String, override val offset: Int) : Lexeme()
  }

  class LexemesCollector {
    val lexemes: MutableList<Lexeme> = mutableListOf()

    fun bracket(char: Char, offset: Int) {
      lexemes += Lexeme.Bracket(char, offset)
    }

    fun stringMarker(char: Char, offset: Int, text: String = char.toString()) {
      lexemes += Lexeme.StringMarker(char, offset, text)
    }

    fun stringTemplate(char: Char, offset: Int) {
      lexemes += Lexeme.StringTemplate(char, offset)
    }

    fun special(text: String, offset: Int) {
      lexemes += Lexeme.Special(text, offset)
    }
  }
}
