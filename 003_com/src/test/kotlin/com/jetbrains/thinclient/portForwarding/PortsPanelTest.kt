package com.jetbrains.thinclient.portForwarding

import com.intellij.openapi.components.service
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class PortsPanelTest {
  @Test
  fun `the ports panel shows while the session forwards any port`(@TempDir dir: Path) {
    val project = runBlocking { HostProject.open(dir, HostApplication.start()) }
    val widget = project.service<ThinClientPortForwardingService>().widget
    assertFalse(widget.myPortsPanelHolder.isVisible)

    widget.addPort(8080)
    widget.addPort(8081)
    assertTrue(widget.myPortsPanelHolder.isVisible)

    widget.removePort(8080)
    assertTrue(widget.myPortsPanelHolder.isVisible)
    assertEquals(1, widget.suitablePortsComponent.componentCount)

    widget.removePort(8081)
    assertFalse(widget.myPortsPanelHolder.isVisible)
    assertEquals(0, widget.suitablePortsComponent.componentCount)
  }
}
