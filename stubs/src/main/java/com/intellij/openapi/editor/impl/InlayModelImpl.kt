// Stand-in for the host platform: an editor's inlays, kept as the declarative inlay data that makes them.
package com.intellij.openapi.editor.impl

import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.openapi.editor.InlayModel

class InlayModelImpl : InlayModel {
  /** One change: an inlay that went away, or one that came. */
  class DiffItem(val removed: InlayData?, val added: InlayData?)

  @Volatile
  var inlayData: List<InlayData> = emptyList()
    private set

  /** Puts the given inlays in place of those of the given sources, and hands the changes to the consumer. */
  fun replaceInlaysAndFetchDiff(sourceIds: List<String>, newData: List<InlayData>, diffConsumer: (List<DiffItem>) -> Unit) {
    val (replaced, kept) = inlayData.partition { it.sourceId in sourceIds }
    inlayData = kept + newData
    diffConsumer(replaced.filter { it !in newData }.map { DiffItem(it, null) } + newData.filter { it !in replaced }.map { DiffItem(null, it) })
  }
}
