package com.jetbrains.rdserver.terminal

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.RdClientId
import com.jetbrains.codeWithMe.model.RdUserModel
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.terminal.TerminalToolWindowManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.nio.file.Path

class BackendTerminalUIModifierTest {
  private val application = HostApplication.start()

  @AfterEach
  fun tearDown() = Disposer.dispose(application)

  @Test
  fun `the project's terminal modifier offers unshared terminals to followers and marks shared ones for guests`(@TempDir dir: Path) {
    val project = runBlocking { HostProject.open(dir, application) }
    project.service<BackendTerminalUIModifier>()
    // The modifier's first update, for no guests, runs on the EDT; it is waited for before any terminal exists.
    EventQueue.invokeAndWait {}
    val users = UserManager.getInstance(project)
    val terminals = TerminalToolWindowManager.getInstance(project)
    val private = terminals.createTerminalWidget(BackendTtyConnector())
    val shared = terminals.createTerminalWidget(BackendTtyConnector().apply { this.shared.set(true) })

    val guest = RdUserModel(RdClientId("guest"), "guest")
    users.followers.add(guest)
    assertEquals(listOf(BackendTerminalManager.SHARE_LABEL), private.labels)
    assertEquals(emptyList<String>(), shared.labels)

    users.hasGuests.set(true)
    EventQueue.invokeAndWait {}
    assertEquals(listOf(BackendTerminalManager.SHARED_LABEL), shared.labels)

    users.followers.remove(guest)
    assertEquals(emptyList<String>(), private.labels)
  }
}
