// Stand-in for the host platform: what one declarative inlay hint shows, where, and which provider made it.
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.InlayPosition

data class InlayData(
  val position: InlayPosition,
  val tooltip: String?,
  val hintFormat: HintFormat,
  val text: String,
  val providerId: String,
  val sourceId: String,
)
