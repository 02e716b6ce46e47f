package com.selradex

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoFile

/** A tree of elements made in a test: a node's text is its own (a leaf) or its children's, one after another. */
open class Node(private val leafText: String?, kids: List<PsiElement>) : PsiElement {
  private val kids: List<PsiElement> = kids
  var parentNode: PsiElement? = null

  init {
    kids.filterIsInstance<Node>().forEach { it.parentNode = this }
  }

  override fun getParent(): PsiElement? = parentNode

  override fun getChildren(): Array<PsiElement> = kids.toTypedArray()

  override fun getText(): String = leafText ?: kids.joinToString("") { it.text }

  override fun getTextRange(): TextRange {
    val parent = parentNode ?: return TextRange(0, text.length)
    var start = parent.textRange.startOffset
    for (sibling in parent.children) {
      if (sibling === this) break
      start += sibling.text.length
    }
    return TextRange(start, start + text.length)
  }

  override fun getContainingFile(): PsiFile? {
    var element: PsiElement? = this
    while (element != null && element !is PsiFile) element = element.parent
    return element as PsiFile?
  }

  override fun toString(): String = "${javaClass.simpleName}($text)"
}

class Leaf(text: String) : Node(text, emptyList())

class Space(text: String) : Node(text, emptyList()), PsiWhiteSpace

/** A node of the Go language's tree. */
open class GoNode(leafText: String?, kids: List<PsiElement>) : Node(leafText, kids), GoCompositeElement {
  constructor(vararg kids: PsiElement) : this(null, kids.toList())
  constructor(kids: List<PsiElement>) : this(null, kids)

  override fun getContainingFile(): GoFile? = super<Node>.getContainingFile() as GoFile?
}

class TestGoFile(private val project: Project?, private val packageName: String, vararg kids: PsiElement) :
  Node(null, kids.toList()), GoFile {
  override fun getProject(): Project? = project

  override fun getPackageName(): String = packageName

  override fun getContainingFile(): PsiFile = this
}
