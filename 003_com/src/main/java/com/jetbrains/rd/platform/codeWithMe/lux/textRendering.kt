package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.RenderingHints

/** The remote UI's code of a text antialiasing hint: 0 none, 1 greyscale, 2 subpixel (LCD). */
fun textAntiAliasingHintToLx(hint: Any): Int = when (hint) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> 1
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR,
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR -> 2
  else -> 0
}

/** Whether a fractional metrics hint turns fractional metrics on. */
fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON
