package com.intellij.ml.inline.completion.java.features.correctness

import com.intellij.ml.inline.completion.TestElement
import com.intellij.ml.inline.completion.TestFile
import com.intellij.ml.inline.completion.features.correctness.CorrectnessError
import com.intellij.ml.inline.completion.features.correctness.HighlightedRange
import com.intellij.ml.inline.completion.features.correctness.Severity
import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricherBase
import com.intellij.ml.inline.completion.leaf
import com.intellij.ml.inline.completion.testEditor
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiCodeBlock
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.PsiStatement
import com.intellij.psi.PsiWhiteSpace
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Color

class JavaCorrectnessTest {
  private class Statement(vararg children: TestElement) : TestElement(null, *children), PsiStatement
  private class WhiteSpace(text: String) : TestElement(text), PsiWhiteSpace
  private class CodeBlock(vararg children: TestElement) : TestElement(null, *children), PsiCodeBlock {
    override fun getStatements(): Array<PsiStatement> = children.filterIsInstance<PsiStatement>().toTypedArray()
  }
  private class Reference(text: String, private val target: PsiElement?) : TestElement(text), PsiJavaCodeReferenceElement {
    override fun resolve(): PsiElement? = target
  }

  private val red = TextAttributes(Color.RED)
  private val blue = TextAttributes(Color.BLUE)

  @Test
  fun `overlapping highlights become disjoint pieces, the earliest-starting range winning`() {
    val pieces = JavaNamesHighlighterEnricher().normalize(listOf(
      HighlightedRange(TextRange(3, 8), blue),
      HighlightedRange(TextRange(0, 5), red),
      HighlightedRange(TextRange(2, 2), blue),
      HighlightedRange(TextRange(10, 12), blue),
    ))
    assertEquals(listOf(
      HighlightedRange(TextRange(0, 3), red), HighlightedRange(TextRange(3, 5), red),
      HighlightedRange(TextRange(5, 8), blue), HighlightedRange(TextRange(10, 12), blue),
    ), pieces)
  }

  @Test
  fun `the target elements of a range are the statements it spans, or the block when it spans them all`() {
    val first = Statement(leaf("a();"))
    val second = Statement(leaf("b();"))
    val third = Statement(leaf("c();"))
    val between = WhiteSpace("\n")
    val block = CodeBlock(leaf("{"), WhiteSpace("\n"), first, between, second, WhiteSpace("\n"), third, WhiteSpace("\n"), leaf("}"))
    val file = TestFile(block)

    assertEquals(listOf(first, between, second), file.findTargetElements(TextRange(3, 9)))
    // leading white space is skipped to the first statement
    assertEquals(listOf(first, between, second), file.findTargetElements(TextRange(1, 9)))
    assertEquals(listOf(block), file.findTargetElements(TextRange(2, 16)))
    assertEquals(listOf(second), file.findTargetElements(TextRange(8, 10)))
  }

  @Test
  fun `an unresolved reference in the suggestion is a critical error that no import fixes`() {
    val unresolved = Reference("Foo", target = null)
    val resolved = Reference("Bar", target = leaf("class Bar"))
    val outside = Reference("Baz", target = null)
    val file = TestFile(outside, leaf(" x = new "), unresolved, leaf("(); "), resolved, leaf(".y();"))
    val enricher = object : SuggestionEnricherBase(listOf(JavaImportChecker())) {
      override fun buildFileWithSuggestion(originalFile: PsiFile, suggestionOffset: Int, suggestion: String, suffix: String,
                                           matchedEnclosuresIndices: Set<Int>?): PsiFile = file
    }
    val suggestion = "new Foo(); Bar.y();"
    val result = enricher.enrich(testEditor { null }, file, 8, suggestion, "", null)
    assertEquals(listOf(CorrectnessError(TextRange(4, 7), Severity.CRITICAL, "Cannot resolve symbol 'Foo'")), result.errors)
  }
}
