/*
 * Checks PHP completion suggestions for errors. It passes a fixed list of checkers to the base
 * class and builds the PHP file the checks run on. Undefined classes, functions and constants go
 * through import-aware checkers that get the kit. Other inspections run through plain inspection
 * checkers, followed by the PHP annotator.
 */
package com.intellij.ml.inline.completion.php.correctness

import com.intellij.ml.inline.completion.features.correctness.SuggestionEnricherBase
import com.intellij.ml.inline.completion.impl.kit.MLCompletionLanguageKit
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.impl.PsiFileFactoryImpl
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.inspections.PhpLanguageLevelInspection
import com.jetbrains.php.lang.inspections.PhpMethodParametersCountMismatchInspection
import com.jetbrains.php.lang.inspections.PhpUndefinedClassConstantInspection
import com.jetbrains.php.lang.inspections.PhpUndefinedClassInspection
import com.jetbrains.php.lang.inspections.PhpUndefinedConstantInspection
import com.jetbrains.php.lang.inspections.PhpUndefinedFieldInspection
import com.jetbrains.php.lang.inspections.PhpUndefinedFunctionInspection
import com.jetbrains.php.lang.inspections.PhpUndefinedMethodInspection
import com.jetbrains.php.lang.inspections.type.PhpStrictTypeCheckingInspection

class PhpSuggestionEnricher(val kit: MLCompletionLanguageKit) : SuggestionEnricherBase(
  listOf(
    PhpImportChecker(kit, PhpUndefinedClassInspection()),
    PhpImportChecker(kit, PhpUndefinedFunctionInspection()),
    PhpImportChecker(kit, PhpUndefinedConstantInspection()),
    PhpInspectionBasedChecker(PhpUndefinedMethodInspection()),
    PhpInspectionBasedChecker(PhpUndefinedFieldInspection()),
    PhpInspectionBasedChecker(PhpUndefinedClassConstantInspection()),
    PhpInspectionBasedChecker(PhpLanguageLevelInspection()),
    PhpInspectionBasedChecker(PhpMethodParametersCountMismatchInspection()),
    PhpInspectionBasedChecker(PhpStrictTypeCheckingInspection()),
    PhpAnnotatorEnrichmentTool(),
  ),
) {
  /**
   * Creates an in-memory PHP file from the original text, with the suggestion inserted at
   * suggestionOffset.
   */
  override fun buildFileWithSuggestion(
    originalFile: PsiFile,
    suggestionOffset: Int,
    suggestion: String,
    suffix: String,
    matchedEnclosuresIndices: Set<Int>?,
  ): PsiFile {
    // A null set counts as zero, so no original characters are skipped.
    val matchedSize = matchedEnclosuresIndices?.size ?: 0
    val code = run {
      val originalCode = originalFile.text
      // As many original chars after the offset as there are matched indices are skipped. A space
      // keeps the suggestion's last token apart from the following text. Example: "ab)cd", offset
      // 2, suggestion "x)", one index gives "abx) cd".
      originalCode.take(suggestionOffset) + suggestion + " " + originalCode.drop(suggestionOffset + matchedSize)
    }
    // The file keeps the original name, takes the current time as its stamp, and is marked as a
    // copy.
    return (PsiFileFactory.getInstance(originalFile.project) as PsiFileFactoryImpl).createFileFromText(
      originalFile.name,
      PhpFileType.INSTANCE,
      PhpLanguage.INSTANCE,
      PhpLanguage.INSTANCE,
      code,
      System.currentTimeMillis(),
      true,
      /* markAsCopy = */true,
    )
  }
}
