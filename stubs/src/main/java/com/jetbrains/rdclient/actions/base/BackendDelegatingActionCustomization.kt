// Stand-in for the host platform: an extension that picks how a frontend action is delegated to the backend.
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rdclient.actions.ActionCallStrategy

abstract class BackendDelegatingActionCustomization {
  /** The strategy for the action in the context, or null to leave it to the default. */
  open fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy? = null

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BackendDelegatingActionCustomization> =
      ExtensionPointName("com.intellij.backendDelegatingActionCustomization")
  }
}
