package com.intellij.ml.inline.completion

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.lang.reflect.Proxy

/** A hand-made tree for tests: a leaf holds its text, a node the texts of its children; offsets follow from them. */
open class TestElement(private val leafText: String?, vararg children: TestElement) : PsiElement {
  private val kids: List<TestElement> = children.toList()
  private var parentElement: TestElement? = null
  private var start = 0

  init {
    kids.forEach { it.parentElement = this }
  }

  protected fun layout(offset: Int) {
    start = offset
    var next = offset
    kids.forEach { it.layout(next); next += it.text.length }
  }

  override fun getChildren(): Array<PsiElement> = kids.toTypedArray()
  override fun getParent(): PsiElement? = parentElement
  override fun getText(): String = leafText ?: kids.joinToString("") { it.text }
  override fun getTextRange(): TextRange = TextRange(start, start + text.length)
  override fun getContainingFile(): PsiFile? = generateSequence(this) { it.parentElement }.last() as? PsiFile
}

class TestFile(vararg children: TestElement) : TestElement(null, *children), PsiFile {
  init {
    layout(0)
  }

  override fun getContainingFile(): PsiFile = this
  override fun accept(visitor: com.intellij.psi.PsiElementVisitor) = visitor.visitFile(this)
}

fun leaf(text: String) = TestElement(text)

/** An editor whose colors come from the scheme; it answers nothing else. */
fun testEditor(scheme: EditorColorsScheme): Editor =
  Proxy.newProxyInstance(Editor::class.java.classLoader, arrayOf(Editor::class.java)) { _, method, _ ->
    if (method.name == "getColorsScheme") scheme else null
  } as Editor
