// Stand-in for the host platform: the module made for a module entity.
@file:JvmName("ModuleEntityUtils")
package com.intellij.workspaceModel.ide.impl.legacyBridge.module

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.EntityList
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge

/** The module of the entity, when the storage belongs to a project and holds the entity. */
fun ModuleEntity.findModule(snapshot: EntityStorage): ModuleBridge? {
  val project = (snapshot as? EntityList)?.owner as? Project ?: return null
  if (snapshot.resolve(symbolicId) == null) return null
  return ModuleManager.getInstance(project).modules.firstOrNull { it.name == name } as ModuleBridge?
}
