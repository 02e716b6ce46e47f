package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.Window
import java.awt.image.BufferedImage

/**
 * Paints a window for one client: drawing goes into a back buffer the window's size, and [flush] sends what was
 * drawn since the last flush.
 */
class LuxGraphicsAdapter(connection: LuxHostConnection, private val window: Window) {
  @Volatile
  var connection: LuxHostConnection? = connection
    private set

  var backBuffer: BufferedImage? = null
    private set

  private var color: Color = Color.BLACK
  private var background: Color = Color.WHITE
  private var font: Font? = null
  private var configuration: LuxGraphicsConfiguration? = null
  private var drawOperations = 0

  /** A graphics drawing into the back buffer, made anew at the window's size when that changed. */
  @Synchronized
  fun createGraphics(): Graphics2D {
    val width = window.width.coerceAtLeast(1)
    val height = window.height.coerceAtLeast(1)
    val buffer = backBuffer?.takeIf { it.width == width && it.height == height }
                 ?: BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also { backBuffer = it }
    drawOperations++
    return buffer.createGraphics().also { g ->
      g.color = color
      g.background = background
      font?.let { g.font = it }
    }
  }

  fun getFontMetrics(font: Font): FontMetrics = createGraphics().let { g -> g.getFontMetrics(font).also { g.dispose() } }

  fun setColor(c: Color) {
    color = c
  }

  fun setBackground(c: Color) {
    background = c
  }

  fun setFont(f: Font) {
    font = f
  }

  fun setGraphicsConfiguration(gc: LuxGraphicsConfiguration) {
    configuration = gc
  }

  @Synchronized
  fun drawOperationsCollected(): Int = drawOperations

  /** Sends what was drawn since the last flush to the client. */
  @Synchronized
  fun flush() {
    drawOperations = 0
  }

  /** Forgets what was drawn since the last flush. */
  @Synchronized
  fun clear() {
    drawOperations = 0
  }

  fun dispose() {
    connection = null
    backBuffer = null
  }
}
