package com.jetbrains.thinclient.guest2

import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.session.SessionService
import com.jetbrains.rd.platform.codeWithMe.session.state.ExitState
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.URI

class GuestConnectionNotifierTest {
  private val application = HostApplication.start()

  @Test
  fun `an ended session closes the gate and reaches the notifier, which unpacks its hidden strings`() {
    val sessions = service<SessionService>()
    sessions.connect(URI("tcp://localhost:1"))
    assertTrue(SessionGateRegistry.gate.isOpen)

    assertThrows<LinkageError> { sessions.changeState(ExitState(1, null)) }
    assertFalse(SessionGateRegistry.gate.isOpen)
  }
}
