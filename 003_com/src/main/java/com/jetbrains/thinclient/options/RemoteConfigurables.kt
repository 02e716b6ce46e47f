package com.jetbrains.thinclient.options

import com.intellij.openapi.options.ConfigurableWithId
import javax.swing.JComponent
import javax.swing.JPanel

/** Marks a settings page that shows the host's settings rather than the client's own. */
interface RemoteConfigurableMarker

/** A settings page of the host, shown on the client; the host applies its changes. */
class ThinClientRemoteConfigurable(id: String, parentId: String, private val displayName: String) :
  ConfigurableWithId, RemoteConfigurableMarker {
  private var currentId = id

  var parentId: String = parentId
    private set

  override fun getId(): String = currentId

  fun overrideId(id: String) {
    currentId = id
  }

  fun overrideParentId(parentId: String) {
    this.parentId = parentId
  }

  override fun getDisplayName(): String = displayName

  override fun createComponent(): JComponent = JPanel()

  override fun isModified(): Boolean = false

  override fun apply() {
  }
}
