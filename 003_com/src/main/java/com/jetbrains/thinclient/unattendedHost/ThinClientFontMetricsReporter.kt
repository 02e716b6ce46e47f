/*
 * Measures how this host lays out text and publishes those measurements to a remote control
 * session so the other side can lay out text the same way. initialize ties recalculation to
 * display changes, look-and-feel and editor color changes, and two registry keys; each of these
 * ends in updateFontMetrics. getTextRenderingProperties reads the antialiasing and
 * fractional-metrics hints for UI and editor text, then measures each recognized font once per
 * monitor scale through captureMetricsForScales and captureMetrics. The shared state is
 * monitorScales, and every change to it triggers a new report.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.UISettings
import com.intellij.ide.ui.LafManagerListener
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.FontMetricsAccessor
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import sun.java2d.SunGraphicsEnvironment
import java.awt.Font
import java.awt.GraphicsEnvironment
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.UIManager

internal class ThinClientFontMetricsReporter {
  /**
   * The cast throws at construction if the local graphics environment is not a
   * SunGraphicsEnvironment.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Holds the distinct horizontal scale factors of all screens, in ascending order. While it is
   * empty, every capture loop runs zero times, so no metrics are produced.
   */
  private val monitorScales = Property<List<Double>>(emptyList())

  // pairs of (font size offset, font style)
  private val typicallyUsedFontVariants = listOf(
    0 to Font.BOLD,
    0 to Font.PLAIN,
    -1 to Font.PLAIN,
    -2 to Font.PLAIN,
    -4 to Font.PLAIN,
  )

  /**
   * Screens at 1.0, 2.0 and 1.0 give [1.0, 2.0]. Duplicates are removed so each scale is measured
   * only once.
   */
  private fun updateMonitorScales() {
    graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted().let {
      monitorScales.value = it
    }
  }

  /**
   * Must run before any report. It fills monitorScales and registers every trigger that makes the
   * report be sent again.
   */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // The message bus connection and both registry listeners are attached to this disposable, so
    // they are released when the lifetime ends.
    val scalesListenerDisposable = lifetime.createNestedDisposable()
    // Display changes can arrive off the UI thread, so the rescan is moved onto it.
    addDisplayChangeListener(lifetime) { UIUtil.invokeLaterIfNeeded { updateMonitorScales() } }
    // Scales are computed before the advise below, so reports work from the real screen list
    // rather than the initial empty one.
    updateMonitorScales()
    monitorScales.advise(lifetime) { updateFontMetrics(session) }
    val busConnection = application.messageBus.connect(scalesListenerDisposable)
    busConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    busConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    // Editor scale and text gamma change how glyphs are measured, so either change triggers a full
    // report.
    Registry.get("editor.scale.value").addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, scalesListenerDisposable)

    Registry.get("ide.text.gamma.scale").addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, scalesListenerDisposable)
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    // The flag defaults to false. While it is off, the listeners still fire but nothing is sent to
    // the session.
    if (Registry.`is`("client.aware.of.text.rendering", false)) {
      session.textRenderingProperties.set(getTextRenderingProperties())
    }
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Passing false selects the UI scope and passing true selects the editor scope; UI and editor
    // hints can differ.
    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.getAdjustedFractionalMetricsValue()
    val edAA = AntialiasingType.getKeyForCurrentScope(true)
    val edFM = UISettings.editorFractionalMetricsHint
    val monitorScales = monitorScales.value

    val codeWithMeMetricsAccessor = JBR.getFontMetricsAccessor()
    // The not-null assertions throw if no antialiasing key is found for either scope.
    val uiAAInLx = textAntiAliasingHintToLx(uiAA!!)
    val uiFMInLx = fractionalMetricsEnabled(uiFM)
    val edAAInLx = textAntiAliasingHintToLx(edAA!!)
    val edFMInLx = fractionalMetricsEnabled(edFM)
    logger.info("uiAntiAliasingHint: $uiAAInLx, uiFractionalMetricsHint: $uiFMInLx, edAntiAliasingHint: $edAAInLx, edFractionalMetricsHint: $edFMInLx, monitorScales: $monitorScales")

    val uiFont = UIManager.getFont("Button.font")
    // UI metrics are reported only when the button font is the logical "Dialog" font; any other
    // family yields an empty list.
    val uiFonts = if (uiFont.name == "Dialog") {
      val uiMetrics = mutableListOf<FontMetrics>()

      for ((sizeOffset, style) in typicallyUsedFontVariants) {
        // With a 13pt base font, the variants give bold 13, plain 13, plain 12, plain 11 and plain
        // 9.
        val fontSize = uiFont.size2D + sizeOffset
        val font = uiFont.deriveFont(style, fontSize)
        uiMetrics += captureMetricsForScales(monitorScales, edAA, uiAA, edFM, uiFM,
                                             codeWithMeMetricsAccessor, FontType.UI, font, style, fontSize)
      }

      logger.info("UI: font family: ${uiFont.name}, sizes: ${uiMetrics.map { it.fontSize }.distinct()}")
      uiMetrics
    } else {
      logger.info("UI: unknown font family, metrics are not reported")
      emptyList()
    }

    val colorScheme = EditorColorsManager.getInstance().globalScheme
    val editorFontPreferences = colorScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    // Editor metrics are reported only for the "JetBrains Mono" family.
    val editorFonts = if (editorFontFamily == "JetBrains Mono") {
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily
      // A set is used so that an editor size equal to the UI size is measured only once: editor 13
      // and UI 13 give {13}.
      val sizes = setOf(editorFontPreferences.getSize2D(editorFontFamily), uiFont.size2D)
      val editorMetrics = mutableListOf<FontMetrics>()

      for (size in sizes) {
        val sizeMetrics = mutableListOf<FontMetrics>()
        // 0 to 3 covers Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC, each resolved through the
        // regular and bold sub-families.
        for (fontStyle in 0..3) {
          val font = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, size)
          sizeMetrics += captureMetricsForScales(monitorScales, edAA, uiAA, edFM, uiFM,
                                                 codeWithMeMetricsAccessor, FontType.Editor, font, fontStyle, size)
        }
        editorMetrics += sizeMetrics
      }

      logger.info("Editor: font family: $editorFontFamily, sizes: $sizes")
      editorMetrics
    } else {
      logger.info("Editor: unknown font family, metrics are not reported")
      emptyList()
    }

    val monospacedFont = UIManager.getFont("EditorPane.font")
    val monospacedFontSize = monospacedFont.size2D
    // Only the logical "Monospaced" font is measured, and only in plain style at its own size.
    val monospacedFonts = if (monospacedFont.name == "Monospaced") {
      val monospacedMetrics = captureMetricsForScales(monitorScales, edAA, uiAA, edFM, uiFM,
                                                      codeWithMeMetricsAccessor, FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize)
      logger.info("Monospaced font size: $monospacedFontSize")
      monospacedMetrics
    } else {
      logger.info("EditorPane: unknown font family, metrics are not reported")
      emptyList()
    }

    return RemoteTextRenderingProperties(
      uiAntiAliasingModeLx = uiAAInLx,
      uiFractionalMetricsEnabledLx = uiFMInLx,
      edAntiAliasingModeLx = edAAInLx,
      edFractionalMetricsEnabledLx = edFMInLx,
      metricsForScales = uiFonts + editorFonts + monospacedFonts
    )
  }

  companion object {
    // Besides the primary hints of the font type, also captures metrics for the alternative hints
    // when the UI and editor settings differ.
    private fun captureMetricsForScales(monitorScales: List<Double>, edAA: Any?, uiAA: Any?, edFM: Any?, uiFM: Any?,
                                        codeWithMeMetricsAccessor: FontMetricsAccessor, fontType: FontType,
                                        font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      val metricsForScales = mutableListOf<FontMetrics>()
      // Produces one to three FontMetrics per scale, depending on how the UI and editor hints
      // differ.
      for (scale in monitorScales) {
        val scaleTransform = AffineTransform.getScaleInstance(scale, scale)

        // Only Editor fonts use the editor hints; UI and Monospaced fonts are measured with the UI
        // hints.
        val antialiasingHint = if (fontType == FontType.Editor) edAA else uiAA
        val fractionalMetricsHint = if (fontType == FontType.Editor) edFM else uiFM
        captureMetrics(codeWithMeMetricsAccessor, fontType, font, fontStyle, fontSize, scaleTransform, antialiasingHint!!, fractionalMetricsHint).also { metricsForScales += it }
        // The alternative captures are skipped when fractional metrics match, or when the font is
        // Monospaced, unless an Editor font has differing antialiasing. Example: a UI font with
        // edFM different from uiFM also gets (uiAA, edFM).
        if ((fontType == FontType.Monospaced || edFM == uiFM) && (fontType != FontType.Editor || edAA == uiAA)) {
          continue
        }
        // An Editor font with differing antialiasing gets a second capture with (uiAA, uiFM).
        val secondaryFM = if (fontType == FontType.Editor) uiFM else edFM
        captureMetrics(codeWithMeMetricsAccessor, fontType, font, fontStyle, fontSize, scaleTransform, uiAA!!, secondaryFM).also { metricsForScales += it }
        // A third capture happens only for Editor fonts where both antialiasing and fractional
        // metrics differ. It adds (uiAA, edFM), which completes the mix of UI antialiasing with
        // both fractional-metrics settings.
        if (fontType != FontType.Editor || edAA == uiAA || edFM == uiFM) {
          continue
        }
        captureMetrics(codeWithMeMetricsAccessor, fontType, font, fontStyle, fontSize, scaleTransform, uiAA!!, edFM).also { metricsForScales += it }
      }
      return metricsForScales
    }

    private fun captureMetrics(codeWithMeMetricsAccessor: FontMetricsAccessor, fontType: FontType, font: Font,
                               fontStyle: Int, fontSize: Float, scaleTransform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any?): FontMetrics {
      // The scale transform makes the measured advances reflect device pixels at that monitor
      // scale.
      val frc = FontRenderContext(scaleTransform, antialiasingHint, fractionalMetricsHint)
      val awtMetrics = codeWithMeMetricsAccessor.getMetrics(font, frc)
      // Stores the advance width of each code point from 0 to 127, one float per ASCII code point,
      // as a 128-element array.
      val awtAdvances = (0..127).map { codeWithMeMetricsAccessor.codePointWidth(awtMetrics, it) }.toFloatArray()

      // width of a wide CJK character
      val cjkFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
      // U+4E00 is a CJK unified ideograph and serves as the sample wide character.
      val cjkWide = codeWithMeMetricsAccessor.codePointWidth(codeWithMeMetricsAccessor.getMetrics(cjkFont, frc), 0x4e00)

      return FontMetrics(
        fontType = fontType,
        fontStyle = fontStyle,
        fontSize = fontSize,
        monitorScale = scaleTransform.scaleX.toFloat(),
        antialiasingHintInLx = textAntiAliasingHintToLx(antialiasingHint),
        isFractionalMetricsEnabled = fractionalMetricsEnabled(fractionalMetricsHint),
        advances = CharacterAdvances(asciiWidths = awtAdvances, wideCJKWidth = cjkWide)
      )
    }
  }
}
