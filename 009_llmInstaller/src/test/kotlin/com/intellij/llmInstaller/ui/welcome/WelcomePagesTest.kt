package com.intellij.llmInstaller.ui.welcome

import com.intellij.llmInstaller.LLMInstallerBundle
import com.intellij.llmInstaller.LLMInstallerTestBase
import com.intellij.llmInstaller.all
import com.intellij.llmInstaller.button
import com.intellij.llmInstaller.descendants
import com.intellij.llmInstaller.onEdt
import com.intellij.llmInstaller.ui.AiaActivationPlaceholderPanel
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButton
import com.intellij.llmInstaller.ui.welcome.components.DisclosureButtonUI
import com.intellij.llmInstaller.ui.welcome.features.ExplainCommitDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ExplainRuntimeErrorDescriptor
import com.intellij.llmInstaller.ui.welcome.features.InlineCodeCompletionDescriptor
import com.intellij.llmInstaller.ui.welcome.features.ReferenceFilesDescriptor
import com.intellij.llmInstaller.ui.welcome.features.WelcomeFeatureVisitInfo
import com.intellij.llmInstaller.ui.welcome.features.WriteDocumentationDescriptor
import com.intellij.ui.InlineBanner
import javax.swing.JLabel
import javax.swing.JScrollPane
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WelcomePagesTest : LLMInstallerTestBase() {
  @AfterEach
  fun tearDown() = close()

  private fun AiaActivationPlaceholderPanel.page(): BaseWelcomePanel? = components.singleOrNull() as? BaseWelcomePanel

  @Test
  fun `choosing a feature opens its page and marks it visited, and Back returns to the panel as it was`() {
    val panel = onEdt { AiaActivationPlaceholderPanel(project) }
    val start = onEdt { (panel.components.single() as JScrollPane).viewport.view }
    assertEquals(5, onEdt { panel.all<DisclosureButton>().size })

    onEdt { panel.button(WriteDocumentationDescriptor.button).doClick() }
    val page = onEdt { panel.page() }
    assertTrue(page is FeatureWelcomePanel)
    assertTrue(WelcomeFeatureVisitInfo.isVisited(WriteDocumentationDescriptor))
    assertFalse(WelcomeFeatureVisitInfo.isVisited(ExplainRuntimeErrorDescriptor))
    assertTrue(onEdt { page!!.all<JLabel>().any { it.text == WriteDocumentationDescriptor.title } })
    // No AI Assistant content is registered, so the page offers to install the plug-in.
    assertEquals(1, onEdt { page!!.all<InlineBanner>().size })

    onEdt { page!!.button(LLMInstallerBundle.message("welcome.back")).doClick() }
    assertSame(start, onEdt { (panel.components.single() as JScrollPane).viewport.view })
  }

  @Test
  fun `discover all lists every block, marks the visited features and opens a feature from there`() {
    WelcomeFeatureVisitInfo.setVisited(ReferenceFilesDescriptor)
    val panel = onEdt { AiaActivationPlaceholderPanel(project) }
    onEdt { panel.button(LLMInstallerBundle.message("welcome.discover.all")).doClick() }
    val discover = onEdt { panel.page() }
    assertTrue(discover is DiscoverAIWelcomePanel)

    val buttons = onEdt { discover!!.all<DisclosureButton>() }
    assertEquals(23, buttons.size)
    val marked = buttons.filter { it.buttonBackground == DisclosureButtonUI.SUCCESS_BACKGROUND && it.rightIcon != null }
    assertEquals(listOf(ReferenceFilesDescriptor.button), marked.map { it.text })

    onEdt { buttons.first { it.text == ExplainCommitDescriptor.button }.doClick() }
    val page = onEdt { panel.page() }
    assertTrue(page is FeatureWelcomePanel)
    assertTrue(WelcomeFeatureVisitInfo.isVisited(ExplainCommitDescriptor))
    // The feature page links back to all features.
    onEdt { page!!.button(LLMInstallerBundle.message("welcome.discover.all")).doClick() }
    val again = onEdt { panel.page() }
    assertTrue(again is DiscoverAIWelcomePanel)
    onEdt { again!!.button(LLMInstallerBundle.message("welcome.back")).doClick() }
    assertTrue(onEdt { panel.components.single() } is JScrollPane)
  }

  @Test
  fun `the navigation order gives a feature shown in several blocks one index, in the order of the page`() {
    onEdt { DiscoverAIWelcomePanel(project).apply { init() } }
    val navigation = WelcomeFeaturesOrderedNavigationService.getInstance(project)
    assertEquals(2, navigation.addFeature(InlineCodeCompletionDescriptor))
    assertEquals(16, navigation.addFeature(ExplainRuntimeErrorDescriptor))
    navigation.clearFeatures()
    assertEquals(0, navigation.addFeature(ExplainRuntimeErrorDescriptor))
  }

  @Test
  fun `a feature page shows its preview video only when there is one`() {
    fun hasPreview(page: FeatureWelcomePanel) = page.descendants().any { it.javaClass.simpleName == "ScalableWrapper" }
    val withVideo = onEdt { FeatureWelcomePanel(project, WriteDocumentationDescriptor, 3).apply { init() } }
    val withoutVideo = onEdt { FeatureWelcomePanel(project, ExplainCommitDescriptor, 14).apply { init() } }
    assertTrue(onEdt { hasPreview(withVideo) })
    assertFalse(onEdt { hasPreview(withoutVideo) })
  }
}
