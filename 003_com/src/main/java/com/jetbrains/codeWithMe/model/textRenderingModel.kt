package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.OptProperty

/** The kind of font that metrics are taken of. */
enum class FontType { UI, Editor, Monospaced }

/** Advances of the ASCII characters and the width of a wide CJK character. */
class CharacterAdvances(val asciiWidths: FloatArray, val wideCJKWidth: Float)

/** The metrics of one font at one monitor scale, with the rendering hints they were taken with. */
data class FontMetrics(
  val fontType: FontType,
  val fontStyle: Int,
  val fontSize: Float,
  val monitorScale: Float,
  val antialiasingHintInLx: Int,
  val isFractionalMetricsEnabled: Boolean,
  val advances: CharacterAdvances,
)

/** How the client renders text, so that the host can lay text out the same way. */
data class RemoteTextRenderingProperties(
  val uiAntiAliasingModeLx: Int,
  val uiFractionalMetricsEnabledLx: Boolean,
  val edAntiAliasingModeLx: Int,
  val edFractionalMetricsEnabledLx: Boolean,
  val metricsForScales: List<FontMetrics>,
)

/** The client's side of a session with an unattended host. */
class RemoteControlSession {
  val textRenderingProperties: OptProperty<RemoteTextRenderingProperties> = OptProperty()
}
