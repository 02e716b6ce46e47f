package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import host.HostApplication
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ControlCenterTest {
  @Test
  fun `the host's label in the control center ends where its dropdown unpacks its hidden strings`() {
    val action = HostApplication.start().getAction("UnattendedHost.MenuLabel") as CustomComponentAction

    assertThrows<LinkageError> { action.createCustomComponent(Presentation(), "MainToolbar") }
  }
}
