package com.intellij.ml.inline.completion.impl.kit

import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.impl.TemplateImpl
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

/**
 * A language's string literals as inline completion sees them: which elements are strings, whether the caret may
 * walk inside them, their quotes, and a template over a range whose variables are the contents of its strings.
 */
abstract class MLCompletionStringLiteralSupporter {
  abstract fun isStringElement(element: PsiElement): Boolean

  abstract fun isStringWalkingEnabled(element: PsiElement): Boolean

  /** The quote of the string element that the offset is inside, or null. */
  abstract fun getQuote(element: PsiElement, offset: Int): Quote?

  /** The quotes longer than one character. */
  abstract fun getMulticharQuotes(): Set<String>

  /** A template of the range's text with the strings' contents as variables, or null when there is none. */
  abstract fun createStringTemplate(element: PsiElement, range: TextRange): Template?

  /**
   * A template of the text, whose variables ($name$, in their order in the text) start with the contents, one each.
   * Null when the text names no variable or not one per content.
   */
  protected fun createTemplate(text: String, contents: List<String>): Template? {
    val names = VARIABLE.findAll(text).map { it.groupValues[1] }.toList()
    if (names.isEmpty() || names.size != contents.size) return null
    val template = TemplateImpl(text)
    names.zip(contents).forEach { (name, content) -> template.addVariable(name, content, true) }
    return template
  }

  private companion object {
    val VARIABLE = Regex("""\$(\w+)\$""")
  }
}
