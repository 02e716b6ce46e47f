/*
 * Defines what each welcome-screen feature object provides and turns its text into HTML.
 * webmPreview maps the id and platform prefix to a classpath video, and Description.asHtml joins
 * optional intro text, the numbered table from stepsAsHtml and optional closing text with <p>
 * breaks.
 */
package com.intellij.llmInstaller.ui.welcome.features

import com.intellij.openapi.diagnostic.logger
import com.intellij.ui.ColorUtil
import com.intellij.util.PlatformUtils
import com.intellij.util.ui.JBUI
import java.net.URL
import java.nio.file.Path
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
interface WelcomeFeatureDescriptor {
  val id: String
  val button: String
  val icon: Icon?
  val title: String
  val description: Description
  /**
   * Looks up /video/<platform prefix>/<id>.webm on the classpath, using invariantSeparatorsPath so
   * separators are forward slashes; a missing file logs a warning and yields null.
   */
  val webmPreview: URL?
    get() {
      val ideVideoPath = Path.of("/", VIDEO_PATH, PlatformUtils.getPlatformPrefix(), "$id.webm")
      return WelcomeFeatureDescriptor::class.java.getResource(ideVideoPath.toFile().invariantSeparatorsPath).also {
        if (it == null) {
          logger<WelcomeFeatureDescriptor>().warn("Resource ${ideVideoPath.toFile().path} is not found")
        }
      }
    }

  @ApiStatus.Experimental
  data class Description(val steps: String?, val beforeSteps: String? = null, val afterSteps: String? = null) {
    val asHtml: String?
      get() {
        val result = StringBuilder()
        beforeSteps?.let { result.append(it) }
        stepsAsHtml?.let { steps ->
          if (result.isNotEmpty()) {
            result.append("<p>")
          }
          result.append(steps)
        }
        afterSteps?.let { result.append(if (result.isNotEmpty()) "<p>" else "").append(it) }
        // Returns null rather than an empty string when no part contributed non-blank text.
        return if (result.isBlank()) null else result.toString()
      }

    // Renders each "<p>"-separated step as a numbered table row
    private val stepsAsHtml: String?
      get() {
        // For example "A<p>B" gives rows numbered 01 and 02; numbers use the theme's disabled
        // label colour, read once per row.
        return steps?.split("<p>")?.let {
          buildList {
            add("<table width='100%'>")
            it.forEachIndexed { index, item ->
              val stepNumberColor = ColorUtil.toHex(JBUI.CurrentTheme.Label.disabledForeground())
              val stepNumber = "%02d".format(index + 1)
              add("<tr><td style='color:#$stepNumberColor;'>$stepNumber</td><td width='100%'>$item</td></tr>")
            }
            add("</table>")
          }.joinToString(separator = "\n")
        }
      }
  }
}
