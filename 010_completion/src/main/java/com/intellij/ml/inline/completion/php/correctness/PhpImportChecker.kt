package com.intellij.ml.inline.completion.php.correctness

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.ml.inline.completion.php.PhpImportQuickFixWrapper
import com.jetbrains.php.lang.inspections.quickfix.PhpBaseImportQuickFix

/**
 * Runs a PHP inspection of undefined names (classes, functions, constants) for the kit's language. An undefined
 * name that a use statement would define comes with the import fix, wrapped so it applies as one command.
 */
class PhpImportChecker(val kit: MLCompletionLanguageKit, inspection: LocalInspectionTool) : PhpInspectionBasedChecker(inspection) {
  override fun fixFor(problem: ProblemDescriptor): LocalQuickFix? =
    problem.fixes.filterIsInstance<PhpBaseImportQuickFix<*>>().firstOrNull()?.let { PhpImportQuickFixWrapper(it) }
}
