package com.intellij.ml.inline.completion.php.correctness

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.ml.inline.completion.TestFile
import com.intellij.ml.inline.completion.features.correctness.CorrectnessError
import com.intellij.ml.inline.completion.features.correctness.Severity
import com.intellij.ml.inline.completion.features.correctness.SuggestionContext
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.leaf
import com.intellij.ml.inline.completion.php.PhpImportQuickFixWrapper
import com.intellij.ml.inline.completion.testEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFileFactory
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.inspections.quickfix.PhpBaseImportQuickFix
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.nio.file.Path

class PhpCorrectnessTest {
  private val kit = MLCompletionLanguageKit.forLanguage("PHP")!!

  private class ImportFix : PhpBaseImportQuickFix<PsiElement>() {
    var appliedTo: ProblemDescriptor? = null
    override fun getFamilyName() = "Import class"
    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      appliedTo = descriptor
    }
  }

  /** Finds the undefined name "Foo", which the import fix would define. */
  private class UndefinedFoo(private val fix: LocalQuickFix) : LocalInspectionTool() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean) = object : PsiElementVisitor() {
      override fun visitElement(element: PsiElement) {
        if (element.text == "Foo") holder.registerProblem(object : ProblemDescriptor {
          override fun getPsiElement() = element
          override fun getDescriptionTemplate() = "Undefined class 'Foo'"
          override fun getFixes() = arrayOf(fix)
        })
      }
    }
  }

  @Test
  fun `the file with the suggestion replaces the matched enclosures and keeps the suggestion apart from what follows`() {
    val original = PsiFileFactory.getInstance(null).createFileFromText("a.php", PhpLanguage.INSTANCE, "<?php foo();")
    val enricher = kit.suggestionEnricher!!
    val file = enricher.buildFileWithSuggestion(original, 10, "x)", "", setOf(0))
    assertEquals("<?php foo(x) ;", file.text)
    assertEquals("a.php", file.name)
    assertEquals("<?php foo(x) );", enricher.buildFileWithSuggestion(original, 10, "x)", "", null).text)
    // every check (inspections and the annotator) runs on it; the host's PHP stand-in finds nothing
    assertEquals(emptyList<CorrectnessError>(), enricher.enrich(testEditor { null }, original, 10, "x)", "", setOf(0)).errors)
  }

  @Test
  fun `an undefined name in the suggestion is an error that offers the wrapped import fix`() {
    val fix = ImportFix()
    val file = TestFile(leaf("<?php "), leaf("new "), leaf("Foo"), leaf("();"), leaf(" Foo;"))
    val context = SuggestionContext(testEditor { null }, file, 6, "new Foo();", file)

    val errors = PhpImportChecker(kit, UndefinedFoo(fix)).enrich(context).errors
    val error = errors.single()
    assertEquals(TextRange(4, 7), error.locationInSuggestion)
    assertEquals(Severity.CRITICAL, error.severity)
    assertEquals("Undefined class 'Foo'", error.message)
    val wrapper = error.fix as PhpImportQuickFixWrapper
    assertEquals("Import class", wrapper.familyName)

    val descriptor = object : ProblemDescriptor {
      override fun getPsiElement() = file
      override fun getDescriptionTemplate() = ""
    }
    wrapper.applyFix(HostProject(Path.of("php"), HostApplication.getInstance()), descriptor)
    assertSame(descriptor, fix.appliedTo)

    // the plain inspection checker reports the same error without a fix
    assertEquals(null, PhpInspectionBasedChecker(UndefinedFoo(fix)).enrich(context).errors.single().fix)
  }

  companion object {
    @JvmStatic
    @BeforeAll
    fun startHost() {
      HostApplication.start()
    }
  }
}
