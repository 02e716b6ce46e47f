package com.intellij.httpClient.http.request

import com.intellij.httpClient.http.request.psi.HttpFileVariable
import com.intellij.httpClient.http.request.psi.HttpPreRequestHandler
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpVariable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

/**
 * A .http file made in a test: `@name = value` lines are file variables; other lines up to a blank line are one
 * request, its first line the request line (with variable elements), the rest its body (plain text).
 */
class TestHttpFile(private val project: Project, private val text: String) : HttpRequestPsiFile {
  private val children = mutableListOf<PsiElement>()
  val requests: List<TestRequest> get() = children.filterIsInstance<TestRequest>()

  init {
    val lines = text.split("\n")
    val starts = lines.runningFold(0) { offset, line -> offset + line.length + 1 }
    var i = 0
    while (i < lines.size) {
      val line = lines[i]
      when {
        line.isBlank() -> i++
        line.startsWith("@") -> children += TestFileVariable(this, starts[i], line).also { i++ }
        else -> {
          var end = i
          while (end + 1 < lines.size && lines[end + 1].isNotBlank()) end++
          val requestLine = TestElement(this, starts[i], line, variables = true)
          val body = if (end > i) TestElement(this, starts[i + 1], lines.subList(i + 1, end + 1).joinToString("\n")) else null
          children += TestRequest(this, starts[i], lines.subList(i, end + 1).joinToString("\n"), requestLine, body)
          i = end + 1
        }
      }
    }
  }

  override fun getProject(): Project = project
  override fun getText(): String = text
  override fun getTextRange(): TextRange = TextRange(0, text.length)
  override fun getChildren(): Array<PsiElement> = children.toTypedArray()
}

open class TestElement(
  private val file: TestHttpFile, private val start: Int, private val text: String,
  variables: Boolean = false, private val kids: List<PsiElement> = emptyList(),
) : PsiElement {
  private val variableUses: List<PsiElement> =
    if (!variables) emptyList()
    else Regex("\\{\\{[^{}]+}}").findAll(text).map { TestVariable(file, start + it.range.first, it.value) }.toList()

  override fun getProject(): Project = file.project
  override fun getContainingFile(): TestHttpFile = file
  override fun getText(): String = text
  override fun getTextRange(): TextRange = TextRange(start, start + text.length)
  override fun getChildren(): Array<PsiElement> = (kids + variableUses).toTypedArray()
}

class TestVariable(file: TestHttpFile, start: Int, text: String) : TestElement(file, start, text), HttpVariable {
  override fun getName(): String = text.removeSurrounding("{{", "}}").trim()
}

class TestFileVariable private constructor(file: TestHttpFile, start: Int, line: String, private val value: TestElement) :
  TestElement(file, start, line, kids = listOf(value)), HttpFileVariable {
  constructor(file: TestHttpFile, start: Int, line: String) : this(file, start, line, valueOf(file, start, line))

  override fun getName(): String = text.substring(1, text.indexOf('=')).trim()
  override fun getFileVariableValue(): PsiElement = value

  private companion object {
    fun valueOf(file: TestHttpFile, start: Int, line: String): TestElement {
      val valueStart = line.indexOf('=') + 1 + line.substring(line.indexOf('=') + 1).takeWhile { it == ' ' }.length
      return TestElement(file, start + valueStart, line.substring(valueStart), variables = true)
    }
  }
}

class TestRequest(file: TestHttpFile, start: Int, text: String, val requestLine: TestElement, private val body: TestElement?) :
  TestElement(file, start, text, kids = listOfNotNull(requestLine, body)), HttpRequest {
  var script: String? = null

  override fun getPreRequestHandler(): HttpPreRequestHandler? = script?.let { s -> object : HttpPreRequestHandler { override fun getScriptText() = s } }
  override fun getRequestBody(): PsiElement? = body
}
