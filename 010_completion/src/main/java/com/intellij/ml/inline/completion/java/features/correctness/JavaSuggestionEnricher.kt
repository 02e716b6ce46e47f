/*
 * Maps a changed text range in a Java file to the PSI elements enclosing it;
 * JavaNamesHighlighterEnricher uses this. Boundaries are first moved off whitespace to the nearest
 * code leaves. Their common parent then decides the result: a whole code block, a run of sibling
 * statements, or the nearest enclosing variable, statement, block or member.
 */
package com.intellij.ml.inline.completion.java.features.correctness

import com.intellij.openapi.util.TextRange
import com.intellij.psi.JavaTokenType
import com.intellij.psi.PsiBlockStatement
import com.intellij.psi.PsiCodeBlock
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiStatement
import com.intellij.psi.PsiVariable
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil

private val brackets = mutableMapOf(
  JavaTokenType.RPARENTH to JavaTokenType.LPARENTH,
  JavaTokenType.RBRACE to JavaTokenType.LBRACE,
  JavaTokenType.RBRACKET to JavaTokenType.LBRACKET
)

fun PsiFile.findTargetElements(currentChangedRange: TextRange): List<PsiElement> {
  val elementAtStart = findElementAt(currentChangedRange.startOffset) ?: return listOf()
  // A range starting in whitespace begins at the next code leaf; if there is no such leaf, the
  // result is empty.
  val startBoundaryElement =
    if (elementAtStart is PsiWhiteSpace) PsiTreeUtil.getDeepestFirst(PsiTreeUtil.nextCodeLeaf(elementAtStart)
                                                                     ?: return listOf()) else elementAtStart
  // An empty range at offset 0 has no last character, so nothing is returned.
  if (currentChangedRange.endOffset - 1 < 0) {
    return listOf()
  }
  val elementAtEnd = findElementAt(currentChangedRange.endOffset - 1) ?: return listOf()
  val endBoundaryElement =
    if (elementAtEnd is PsiWhiteSpace) PsiTreeUtil.getDeepestLast(PsiTreeUtil.prevCodeLeaf(elementAtEnd) ?: return listOf()) else elementAtEnd
  // A range within a single leaf uses that leaf's parent, so the block checks below see a
  // composite element.
  val commonParent =
    if (startBoundaryElement == endBoundaryElement) startBoundaryElement.parent ?: return listOf()
               else PsiTreeUtil.findCommonParent(startBoundaryElement, endBoundaryElement) ?: return listOf()
  var statements: Array<PsiStatement>? = null
  if (commonParent is PsiCodeBlock) statements = commonParent.statements
  else if (commonParent is PsiBlockStatement) statements = commonParent.codeBlock.statements
  // An empty block, or a range whose boundaries lie in the block's first and last statements,
  // returns the whole block.
  if (statements != null) {
    if (statements.size == 0) return listOf(commonParent)
    if (PsiTreeUtil.isAncestor(statements[0], startBoundaryElement, false) &&
        PsiTreeUtil.isAncestor(statements[statements.size - 1], endBoundaryElement, false)) return listOf(commonParent)
  }
  val startStatement = PsiTreeUtil.getParentOfType(startBoundaryElement, PsiStatement::class.java, false)
  val endStatement = PsiTreeUtil.getParentOfType(endBoundaryElement, PsiStatement::class.java, false)
  // Collects siblings from the start statement until one contains the end statement, including
  // whitespace and comments; the walk also stops at the last sibling.
  return if (startStatement != null && endStatement != null && startStatement.parent == commonParent) {
    val result = mutableListOf<PsiElement>()
    var currentElement: PsiElement = startStatement
    while (true) {
      result.add(currentElement)
      if (PsiTreeUtil.isAncestor(currentElement, endStatement, false)) break
      currentElement = currentElement.nextSibling ?: break
    }
    result
  }
  else {
    listOf(
      PsiTreeUtil.getParentOfType(
        commonParent, false,
        PsiVariable::class.java, PsiStatement::class.java, PsiCodeBlock::class.java, PsiMember::class.java) ?: commonParent)
  }
}
