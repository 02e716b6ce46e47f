/*
 * Wraps a PHP import quick fix so it can be offered as a LocalQuickFix. The family name is passed
 * through from the wrapped fix, and applying it delegates to the wrapped fix.
 */
package com.intellij.ml.inline.completion.php

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.project.Project
import com.jetbrains.php.lang.inspections.quickfix.PhpBaseImportQuickFix

class PhpImportQuickFixWrapper(
  private val fix: PhpBaseImportQuickFix<*>
) : LocalQuickFix {
  @IntentionFamilyName
  override fun getFamilyName() = fix.familyName

  // Applies the wrapped import fix as a command inside a write action
  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // The wrapped fix runs inside a write action, which is needed to change PSI. That write action
    // runs inside a command with no name and this wrapper as group id.
    CommandProcessor.getInstance().executeCommand(project, { ApplicationManager.getApplication().runWriteAction { fix.applyFix(project, descriptor) } }, null, this)
  }
}
