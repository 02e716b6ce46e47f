package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Adds data to the context of an action a guest performs (an extension): from the data the guest's client sent
 * (such as its session and selection) it makes a provider of the data that actions look for, or null.
 */
interface BackendActionDataProvider {
  fun create(dataProvider: DataProvider): DataProvider?

  companion object {
    val EP: ExtensionPointName<BackendActionDataProvider> = ExtensionPointName("com.jetbrains.rdserver.actionDataProvider")

    /** The data of a guest's action: what the client sent, else what the first extension's provider gives. */
    fun createDataContext(clientData: DataProvider): DataProvider {
      val providers = EP.extensionList.mapNotNull { it.create(clientData) }
      return DataProvider { dataId -> clientData.getData(dataId) ?: providers.firstNotNullOfOrNull { it.getData(dataId) } }
    }
  }
}
