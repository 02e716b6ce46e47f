package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.intellij.util.application

/** The settings controller of the application, or of one project, whose settings its remote settings storage keeps. */
abstract class RdSettingsController(private val project: Project?) : DelegatedSettingsController {
  /** The project this controller is for, or the application. */
  val componentManager: ComponentManager
    get() = project ?: application

  abstract val storageService: RdSettingsStorageService

  /** The controller for one project of the application. */
  abstract fun createProjectController(project: Project): DelegatedSettingsController

  override fun createChild(container: ComponentManager): DelegatedSettingsController? =
    if (project == null && container is Project) createProjectController(container) else null
}
