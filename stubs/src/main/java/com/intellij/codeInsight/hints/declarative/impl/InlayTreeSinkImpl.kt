// Stand-in for the host platform: collects the inlay hints that one provider adds.
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.InlayPosition
import com.intellij.codeInsight.hints.declarative.PresentationTreeBuilder

/** The provider's options, preview mode and class are taken and not read by the stand-in. */
@Suppress("UNUSED_PARAMETER")
class InlayTreeSinkImpl(
  private val providerId: String,
  enabledOptions: Map<String, Boolean>,
  isInPreview: Boolean,
  providerIsDisabled: Boolean,
  providerClass: Class<*>,
  private val sourceId: String,
) {
  private val inlays = ArrayList<InlayData>()

  /** Adds one hint whose text is what the builder writes. */
  fun addPresentation(position: InlayPosition, tooltip: String?, hintFormat: HintFormat, builder: PresentationTreeBuilder.() -> Unit) {
    val collector = TextCollector()
    collector.builder()
    inlays.add(InlayData(position, tooltip, hintFormat, collector.text.toString(), providerId, sourceId))
  }

  /** The hints added so far. */
  fun finish(): List<InlayData> = inlays.toList()

  private class TextCollector : PresentationTreeBuilder {
    val text = StringBuilder()

    override fun text(text: String) {
      this.text.append(text)
    }
  }
}
