package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpVariable
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

object HttpRequestPsiUtils {
  private val VARIABLE = Regex("\\{\\{([^{}]+)}}")

  /**
   * The ranges of the variable uses ({{name}}, braces included) in a text, relative to the text.
   */
  @JvmStatic
  fun collectVariablesRangesInMessageBody(text: String): Collection<TextRange> =
    VARIABLE.findAll(text).map { TextRange(it.range.first, it.range.last + 1) }.toList()

  /**
   * The name used at a range that [collectVariablesRangesInMessageBody] found, without braces and blanks.
   */
  @JvmStatic
  fun getVariableName(text: String, range: TextRange): String =
    text.substring(range.startOffset, range.endOffset).removePrefix("{{").removeSuffix("}}").trim()

  /**
   * The names of the variables a request uses: its variable elements, then the uses in its message body.
   */
  @JvmStatic
  fun collectVariableNames(request: HttpRequest): List<String> {
    val names = PsiTreeUtil.findChildrenOfType(request, HttpVariable::class.java).mapNotNull { it.name }
    val body = request.requestBody?.text ?: return names
    return names + collectVariablesRangesInMessageBody(body).map { getVariableName(body, it) }
  }

  /**
   * The element's text with each variable use replaced by its value. A use stays as written when it has no value,
   * or when it is a variable element below [element] that [condition] turns down.
   */
  @JvmStatic
  fun substituteVariables(element: PsiElement, condition: Condition<in PsiElement>, valueOf: (String) -> String?): String {
    val text = element.text ?: return ""
    val start = element.textRange?.startOffset ?: 0
    val keptAsWritten = PsiTreeUtil.findChildrenOfType(element, HttpVariable::class.java)
      .filterNot { condition.value(it) }
      .mapTo(HashSet()) { it.textRange.startOffset - start }
    val result = StringBuilder()
    var copied = 0
    for (range in collectVariablesRangesInMessageBody(text)) {
      if (range.startOffset in keptAsWritten) continue
      val value = valueOf(getVariableName(text, range)) ?: continue
      result.append(text, copied, range.startOffset).append(value)
      copied = range.endOffset
    }
    return result.append(text, copied, text.length).toString()
  }
}
