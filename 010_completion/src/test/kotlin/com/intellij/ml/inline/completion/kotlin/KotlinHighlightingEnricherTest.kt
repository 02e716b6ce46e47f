package com.intellij.ml.inline.completion.kotlin.correctness

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder
import com.intellij.lang.Language
import com.intellij.ml.inline.completion.features.correctness.HighlightedRange
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.testEditor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import host.HostApplication
import org.jetbrains.kotlin.idea.base.highlighting.KotlinBeforeResolveHighlightingPass
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.awt.Color

/** Registered in the tests' plugin.xml: highlights the keyword `val` anywhere in a file. */
class ValKeywordHighlighting : KotlinBeforeResolveHighlightingPass.VisitorFactory {
  override fun createVisitor(holder: HighlightInfoHolder): PsiElementVisitor = object : PsiElementVisitor() {
    override fun visitElement(element: PsiElement) {
      if (element !is PsiFile) return
      Regex("""\bval\b""").findAll(element.text).forEach {
        holder.add(HighlightInfo(HighlightInfoType { KEYWORD }, it.range.first, it.range.last + 1, null))
      }
    }
  }

  companion object {
    val KEYWORD: TextAttributesKey = TextAttributesKey.createTextAttributesKey("KEYWORD")
  }
}

class KotlinHighlightingEnricherTest {
  @Test
  fun `highlights of the registered before-resolve visitors get the editor's colors`() {
    val keywordColors = TextAttributes(Color.ORANGE)
    val editor = testEditor { key -> if (key == ValKeywordHighlighting.KEYWORD) keywordColors else null }
    val original = PsiFileFactory.getInstance(null).createFileFromText("a.kt", object : Language("kotlin") {}, "fun f() {\n  \n}")
    val enricher = MLCompletionLanguageKit.forLanguage("kotlin")!!.suggestionEnricher!!

    val result = enricher.enrich(editor, original, 12, "val x = 1", "", null)
    assertEquals(listOf(HighlightedRange(TextRange(12, 15), keywordColors)), result.ranges)
  }

  companion object {
    @JvmStatic
    @BeforeAll
    fun startHost() {
      HostApplication.start()
    }
  }
}
