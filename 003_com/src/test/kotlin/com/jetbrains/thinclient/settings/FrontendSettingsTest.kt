package com.jetbrains.thinclient.settings

import com.intellij.ide.ui.LocaleAndRegionListener
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.Messages
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.session.SessionService
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.net.URI
import java.nio.file.Path

class FrontendSettingsTest {
  private val application = HostApplication.start()
  private val asked = mutableListOf<String>()
  private val previousAnswer = Messages.setHeadlessAnswer { title, _ -> asked += title; Messages.CANCEL }

  @AfterEach
  fun restoreAnswer() {
    Messages.setHeadlessAnswer(previousAnswer)
  }

  private fun publisher() = application.messageBus.syncPublisher(LocaleAndRegionListener.TOPIC)

  @Test
  fun `a changed language or region asks for a restart through the registered restart dialog`() {
    publisher().localeChanged()
    publisher().regionChanged()

    assertEquals(2, asked.size)
  }

  @Test
  fun `with the restart dialog turned off a changed language asks nothing`() {
    RestartOnUiChangeManager.getInstance().setShowRestartDialog(false)

    publisher().localeChanged()

    assertTrue(asked.isEmpty())
  }

  @Test
  fun `a guest without a session with its host falls back to the local restart dialog`() {
    service<SessionService>().connect(URI("tcp://localhost:1"))

    publisher().localeChanged()

    assertEquals(1, asked.size)
  }

  @Test
  fun `the registered settings controller ends where the settings storage unpacks its hidden strings`(@TempDir dir: Path) {
    val controller = application.getExtensions("com.intellij.settingsController").single() as FrontendSettingsController
    val project = runBlocking { HostProject.open(dir, application) }

    assertNull(controller.createChild(application))
    val projectController: DelegatedSettingsController? = controller.createChild(project)
    assertTrue(projectController is FrontendSettingsController)
    assertThrows<LinkageError> { controller.storageService }
  }
}
