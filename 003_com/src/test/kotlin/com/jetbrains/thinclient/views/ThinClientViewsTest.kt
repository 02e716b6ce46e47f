package com.jetbrains.thinclient.views

import com.intellij.ide.actions.ConfigurablesPatcher
import com.intellij.openapi.components.service
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.ide.model.BeHintDisplayFlags
import com.jetbrains.rd.ide.model.BeHintSettings
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.quickDoc.ThinClientEditorDocumentationTargetProvider
import com.jetbrains.thinclient.ui.popups.ThinClientHintService
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.EnumSet

/** The views that show what the host sends all end where they unpack their hidden strings. */
class ThinClientViewsTest {
  private val application = HostApplication.start()

  @Test
  fun `a node of the host's project view`(@TempDir dir: Path) {
    val project = runBlocking { HostProject.open(dir, application) }

    assertThrows<LinkageError> { project.service<ThinClientProjectViewPaneBinding>().createNode(null) }
  }

  @Test
  fun `quick documentation from the host`(@TempDir dir: Path) {
    val project = runBlocking { HostProject.open(dir, application) }
    val provider = project.service<ThinClientEditorDocumentationTargetProvider>()

    assertThrows<LinkageError> { provider.documentationTarget(TextControlId("document", "editor"), 0) }
  }

  @Test
  fun `a hint the host asks for`() {
    val hint = BeHint(BeControlWithValidation(), BeHintSettings(EnumSet.noneOf(BeHintDisplayFlags::class.java), 0))

    assertThrows<LinkageError> { service<ThinClientHintService>().showHint(hint, LifetimeDefinition()) }
  }

  @Test
  fun `the settings pages' patcher ends where its strings are unpacked, so the host leaves it out`() {
    assertTrue(application.getExtensions("com.intellij.configurablesPatcher").filterIsInstance<ConfigurablesPatcher>().isEmpty())
    assertThrows<LinkageError> { Class.forName("com.jetbrains.thinclient.options.ThinClientConfigurablesPatcher") }
  }
}
