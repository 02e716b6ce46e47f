package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import javax.swing.JComponent
import javax.swing.JLabel

/** Stands for the host's settings pages while they cannot be shown. */
class ThinClientRemoteConfigurableStub : Configurable, RemoteConfigurableMarker {
  override fun getDisplayName(): String = CodeWithMeGuestBundle.message("settings.remote.stub.name")

  override fun createComponent(): JComponent = JLabel(CodeWithMeGuestBundle.message("settings.remote.stub.text"))

  override fun isModified(): Boolean = false

  override fun apply() {
  }
}
