/*
 * Adapts string-literal handling in ML completion to Python PSI. It decides which elements count
 * as strings, where walking inside them is allowed, and which quote belongs to an offset.
 * createStringTemplate cuts the text of a range and replaces the content of each single-line
 * string fully inside that range with a numbered variable. It then passes that text and the
 * original contents to createTemplate.
 */
package com.intellij.ml.inline.completion.python

import com.intellij.codeInsight.template.Template
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter
import com.intellij.ml.inline.completion.impl.kit.Quote
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.jetbrains.python.psi.PyFormattedStringElement
import com.jetbrains.python.psi.PyStringElement
import com.jetbrains.python.psi.PyStringLiteralExpression

class PythonStringLiteralSupporter : MLCompletionStringLiteralSupporter() {
  override fun isStringElement(element: PsiElement): Boolean {
    // Pieces inside an f-string count as strings because their parent is the formatted string
    // element.
    return element is PyStringElement || element is PyStringLiteralExpression || element.parent is PyFormattedStringElement
  }

  override fun isStringWalkingEnabled(element: PsiElement): Boolean {
    // Walking is turned off inside triple-quoted strings and docstrings.
    return when (element) {
      is PyStringElement -> !element.isTripleQuoted
      is PyStringLiteralExpression -> !element.isDocString
      else -> true
    }
  }

  override fun getQuote(element: PsiElement, offset: Int): Quote? {
    val stringElement = element as? PyStringElement ?: return null
    return Quote(stringElement.quote).takeIf {
      // An offset at the element start gets no quote. So does the end offset of a terminated
      // string, which sits after the closing quote.
      element.startOffset != offset && (!stringElement.isTerminated || offset != element.endOffset)
    }
  }

  override fun getMulticharQuotes(): Set<String> {
    return setOf("'''", "\"\"\"")
  }

  override fun createStringTemplate(element: PsiElement, range: TextRange): Template? {
    // range is in file offsets, so it is moved to the element's own offsets to cut its text.
    var content = range.shiftLeft(element.startOffset).substring(element.text)
    // Running length change from earlier replacements, so later string ranges still land on the
    // right text. Replacing "abc" with "$__Variable0$" adds 10.
    var contentOffset = 0

    // Replaces this element's content in the template text with a variable and returns the original content
    fun PyStringElement.getTemplatePart(name: String): String {
      // contentRange is relative to the string element; this moves it to an offset in the template
      // text.
      val contentRange = contentRange.shiftRight(startOffset - range.startOffset + contentOffset)
      contentOffset += name.length - contentRange.length

      content = contentRange.replace(content, name)
      // this.content is the element's own string content, not the local template text.
      return this.content
    }

    // Walks the subtree of element, limited to the nodes that touch range.
    val traverser = SyntaxTraverser.psiTraverser().withRoot(element).onRange(range)
    val contents = traverser.filter { it is PyStringElement }.mapIndexedNotNull { id, child ->
      if (range.contains(child.textRange)) {
        when {
          // Triple-quoted strings stay as literal text. id counts every string element, so
          // variable numbers can skip.
          child is PyStringElement && !child.isTripleQuoted -> child.getTemplatePart("\$__Variable$id\$")
          else -> null
        }
      }
      else {
        // A string element that only partly overlaps the range ends the whole method with null,
        // since this lambda is inlined.
        return null
      }
    }
    return createTemplate(content, contents)
  }
}
