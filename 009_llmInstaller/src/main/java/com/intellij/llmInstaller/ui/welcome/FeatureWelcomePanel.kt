/*
 * Builds a welcome panel for one feature: an optional video preview, a title, an HTML description,
 * an action row and, when no AI Assistant content extension is registered, a banner offering to
 * install the plugin. createContent lays out these rows with the UI DSL and takes its components
 * from createAnimation and createDescription. Two private wrappers make their children follow the
 * parent's width, so the preview keeps a fixed aspect ratio and the description wraps to the
 * available width.
 */
package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.AIAssistantContentExtension
import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureDescriptor
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.InlineBanner
import com.intellij.ui.WebAnimationUtils
import com.intellij.ui.components.JBHtmlPane
import com.intellij.ui.components.JBHtmlPaneConfiguration
import com.intellij.ui.components.JBHtmlPaneStyleConfiguration
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.ui.util.width
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.io.IOException
import java.net.URL
import java.util.Base64
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
internal class FeatureWelcomePanel(
  project: Project,
  private val featureDescriptor: WelcomeFeatureDescriptor,
  private val index: Int,
) : BaseWelcomePanel(project) {

  override fun createContent(): JComponent {
    return panel {
      // Default spacing is switched off, so the vertical gaps come only from the explicit
      // customize calls below.
      customizeSpacingConfiguration(EmptySpacingConfiguration()) {
        featureDescriptor.webmPreview?.let {
          // If the video cannot be loaded, createAnimation returns null and the whole preview row
          // is skipped.
          createAnimation(it)?.let {
            row {
              // The 16:9 ratio sets the preview height from the parent width, for example 640 px
              // wide with no insets gives a height of 360.
              cell(ScalableWrapper(it, 16.0 / 9.0))
                .align(AlignX.FILL)
            }
          }
        }
        title(featureDescriptor.title)
        featureDescriptor.description.asHtml?.let {
          row {
            cell(EditorPaneWrapper(createDescription(), it))
              .align(AlignX.FILL)
          }
        }

        row {
          actionRow()
        }.customize(UnscaledGapsY(top = 24, bottom = 0))

        // Offer to install the plugin when no AI Assistant content extension is registered
        if (AIAssistantContentExtension.EP_NAME.extensionList.firstOrNull() == null) {
          row {
            cell(
              InlineBanner(LLMInstallerBundle.message("welcome.install.plugin.banner.message"))
                .setIcon(null)
                .addAction(LLMInstallerBundle.message("welcome.install.plugin.banner.action")) {
                  // The callback is optional, so clicking the action does nothing while it is
                  // unset.
                  onInstallPlugin?.run()
                }.apply { showCloseButton(false) }
            ).align(AlignX.FILL)
              .customize(UnscaledGaps(0, 12, 0, 12))
          }.customize(UnscaledGapsY(top = 36, bottom = 0))
        }
      }
    }.apply {
      border = JBUI.Borders.empty(20, 20, 22, 20)
    }
  }

  override fun getDefaultComponent(): JComponent? = null

  private fun createDescription(): JBHtmlPane {
    val styleConfiguration = JBHtmlPaneStyleConfiguration()
    val paneConfiguration = JBHtmlPaneConfiguration {
        customStyleSheet("pre {white-space: pre-wrap;} code, pre, a {overflow-wrap: anywhere;}")
    }
    return JBHtmlPane(styleConfiguration, paneConfiguration).apply {
      isOpaque = false
    }
  }

  private fun createAnimation(url: URL): JComponent? {
    val videoBytes = try {
      // Reads the whole video into memory, because it is embedded in the page rather than
      // streamed.
      url.readBytes()
    } catch (e: IOException) {
      Logger.getInstance(FeatureWelcomePanel::class.java).warn("Cannot load $url")
      return null
    }

    val browser = JBCefBrowser.createBuilder()
      .setMouseWheelEventEnable(false)
      .build()
    // Ties the browser's lifetime to the project, so it is released when the project is disposed.
    Disposer.register(project, browser)

    val component = browser.component
    // The bytes are Base64-encoded so the video can be embedded inline in the HTML page that
    // loadHTML renders.
    val videoBase64 = Base64.getEncoder().encodeToString(videoBytes)
    browser.loadHTML(WebAnimationUtils.createVideoHtmlPage(videoBase64, background))

    return component
  }

  private class ScalableWrapper(
    component: JComponent,
    private val proportion: Double,
  ) : JPanel(BorderLayout()) {

    init {
      add(component, BorderLayout.CENTER)
    }

    override fun getPreferredSize(): Dimension {
      // Until the wrapper is added to a parent there is no width to scale from, so it falls back
      // to the minimum size.
      val parent = parent ?: return minimumSize
      val height = (parent.width - parent.insets.width) / proportion
      return Dimension(minimumSize.width, height.toInt())
    }

    override fun getMinimumSize(): Dimension {
      return JBDimension(50, 10)
    }
  }

  private class EditorPaneWrapper(
    private val component: JEditorPane,
    private val htmlText: String,
  ) : JPanel(BorderLayout()) {

    init {
      component.text = htmlText
      add(component, BorderLayout.CENTER)
    }

    override fun updateUI() {
      super.updateUI()
      // JPanel's constructor calls updateUI before this class's fields are assigned, so htmlText
      // can still be null here despite its declared type.
      if (htmlText != null) {
        component.text = htmlText
      }
    }

    override fun getPreferredSize(): Dimension {
      val parent = parent ?: return minimumSize
      val width = (parent.width - parent.insets.width)
      // Giving the pane the target width and a very large height makes its preferred height match
      // the text wrapped at that width.
      component.size = Dimension(width, Short.MAX_VALUE.toInt())
      return Dimension(minimumSize.width, component.preferredSize.height)
    }

    override fun getMinimumSize(): Dimension {
      return JBDimension(50, 10)
    }
  }
}
