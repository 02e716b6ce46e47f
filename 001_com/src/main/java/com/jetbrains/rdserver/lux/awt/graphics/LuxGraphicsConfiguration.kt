package com.jetbrains.rdserver.lux.awt.graphics

import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

/** A client screen as a graphics configuration: its bounds and scale. */
class LuxGraphicsConfiguration(private val screenBounds: Rectangle, val scale: Double) : GraphicsConfiguration() {
  override fun getDevice(): GraphicsDevice? = null

  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()

  override fun getColorModel(transparency: Int): ColorModel = ColorModel.getRGBdefault()

  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(scale, scale)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform()

  override fun getBounds(): Rectangle = Rectangle(screenBounds)

  override fun equals(other: Any?): Boolean =
    other is LuxGraphicsConfiguration && other.screenBounds == screenBounds && other.scale == scale

  override fun hashCode(): Int = screenBounds.hashCode() * 31 + scale.hashCode()
}
