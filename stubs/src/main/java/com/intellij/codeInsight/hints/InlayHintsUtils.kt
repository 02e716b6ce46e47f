// Stand-in for the host platform: helpers of the inlay hints machinery.
package com.intellij.codeInsight.hints

import com.intellij.openapi.editor.impl.InlayModelImpl
import com.intellij.psi.PsiFile

object InlayHintsUtils {
  /** Which way a hint at an offset leans: to the text before it or after it. */
  enum class OffsetExtendDirection { LEFT, RIGHT }

  /** The stand-in knows no language whose hints lean to the text after them. */
  @Suppress("UNUSED_PARAMETER")
  fun getOffsetExtendDirection(file: PsiFile): OffsetExtendDirection = OffsetExtendDirection.LEFT

  /** Draws one change of an editor's inlays; the stand-in's editors have no view, so nothing is drawn. */
  @Suppress("UNUSED_PARAMETER")
  fun renderDiffItem(diff: InlayModelImpl.DiffItem, collector: Any?, inlay: Any?) {
  }
}
